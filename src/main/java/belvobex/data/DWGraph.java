package belvobex.data;

import java.util.ArrayList;
import java.util.List;

public class DWGraph{
	/**
	 * Must equal the size of nodeIDList and of each matrix dimension.
	 */
	public int nodeSize;
	public List<String> nodeIDList = new ArrayList<String>(); //the ID of nodes
	/**
	 * Directed: graph[i][j] may differ from graph[j][i].
	 */
	public float[][] graph;        //the weight associated to the edge between any two nodes
}
