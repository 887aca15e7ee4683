package com.gardador.js.netafim.models.maharastra;

/** One row of a DFS report count: GardaDorReportModel under the name its screens use. */
public class DFSReportModel extends GardaDorReportModel {
}
