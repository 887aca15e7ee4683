package com.gardador.js.netafim.models.maharastra;

/** One stage of the DFS pipeline: GardaDorModel under the name its screens use. */
public class DFSStageListModel extends GardaDorModel {
}
