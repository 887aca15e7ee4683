package com.gardador.js.netafim.models.maharastra;

/**
 * Element type of MDFSPipelineActivity's unused DFS list.
 */
public class DFSModel {
}
