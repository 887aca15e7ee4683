package com.gardador.js.netafim.models.maharastra;

/** One stage of the FSA pipeline: GardaDorModel under the name its screens use. */
public class FSAStagesModel extends GardaDorModel {
}
