/*
 * Loads a weighted graph from the file in args[0] and writes it to args[1] in Graphviz DOT form.
 * It writes an edge for each positive matrix cell, then lists on their own the nodes whose row and
 * column sum to zero.
 */
package belvobex;

import belvobex.data.DWGraph;
import belvobex.data.LoadandSave;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class GraphDot {
	public static void main(String[] args) throws Exception {
		DWGraph graph = LoadandSave.loadGraphFromFile(args[0]);
		PrintWriter writer = new PrintWriter(new FileWriter(new File(args[1])));
		writer.println("digraph {");
		// Only strictly positive weights become edges, and nodeIDList turns matrix indexes into
		// node names.
		for(int i=0; i<graph.graph.length; i++) {
			for(int j=0; j<graph.graph[i].length; j++) {
				if(graph.graph[i][j]>0) {
					writer.println(graph.nodeIDList.get(i)+"->"+graph.nodeIDList.get(j)+";");
				}
			}
		}
		// isolated nodes have no incoming or outgoing weight
		for(int i=0; i<graph.graph.length; i++) {
			float weightSum = 0;
			for(int j=0; j<graph.graph[i].length; j++) {
				// Indexing graph[j][i] with j from row i's length assumes a square matrix;
				// otherwise it can go out of bounds.
				weightSum += graph.graph[i][j]+graph.graph[j][i];
			}
			if(weightSum==0) {
				writer.println(graph.nodeIDList.get(i)+";");
			}
		}
		writer.println("}");
		writer.close();
	}
}
