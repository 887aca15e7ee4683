package com.gardador.js.netafim.models;

import com.gardador.js.netafim.models.maharastra.GardaDorModel;

/** One stage of the Andhra pre/post work pipeline: GardaDorModel under the name its screens use. */
public class APPrePostModel extends GardaDorModel {
}
