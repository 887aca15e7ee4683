package com.gardador.js.netafim.models.maharastra;

/** One row of a bank business report count: GardaDorReportModel under the name its screens use. */
public class BankBusinessReportModel extends GardaDorReportModel {
}
