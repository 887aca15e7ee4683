package com.gardador.js.netafim.models.maharastra;

/** One stage of the bank business pipeline: GardaDorModel under the name its screens use. */
public class BankBusinessStageListModel extends GardaDorModel {
}
