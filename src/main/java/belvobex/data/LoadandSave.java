package belvobex.data;

import belvobex.util.ClusteringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

public class LoadandSave {

	/**
	 * load the weighted graph from a file
	 * the file contains n+2 lines.where n is the number of nodes.
	 * the first line is the size of this graph.
	 * the second line are the ID of the nodes that are seperated by single space.
	 * the rest n lines is the adjacent matrix
	 * @param fileName
	 * @return
	 */
	public static DWGraph loadGraphFromFile(String fileName)
	{
		DWGraph graph = new DWGraph();
		// Any failure leaves the graph partly filled and returns it anyway; only IOException is
		// printed, others pass silently.
		try {
			BufferedReader fileInput 
				= new BufferedReader(new FileReader(fileName));
			// first line is the graph size
			String nodeSizeStr = fileInput.readLine();
			Integer nodeSize = new Integer(nodeSizeStr);
			graph.nodeSize = nodeSize;
			graph.graph = new float[graph.nodeSize][graph.nodeSize];
			
			//second line is the node IDs
			String nodeIDLine = fileInput.readLine();
			// The limit of 10000 caps the number of fields; a larger limit would not drop trailing
			// empty strings either.
			String[] nodeIDArr = nodeIDLine.split(" ", 10000);
			for(int i = 0 ; i < nodeIDArr.length ; i++)
			{
				graph.nodeIDList.add(nodeIDArr[i]);
			}
			
			//the following n lines are the adjacent matrix
			
			for(int i = 0 ; i < graph.nodeSize; i++)
			{
				String oneRowStr = fileInput.readLine();
				String[] rowWeightArr = oneRowStr.split(" ", 10000);
				for(int j = 0 ; j < graph.nodeSize; j++)
				{
					// Only the first nodeSize fields of a row are read; a short row throws and
					// stops loading at that row.
					Float weight = new Float(rowWeightArr[j]);
					graph.graph[i][j] = weight.floatValue();
				}
			}
			fileInput.close();
			
			return graph;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			
		}
		return graph;
	}
	
	public static void saveResultToFile(String fileName, Cluster result)
	{
		try {
			DataOutputStream fileOutput
				= new DataOutputStream(new FileOutputStream(fileName));
			String resultStr = ClusteringUtils.toString(result);
			// writeBytes keeps only the low byte of each char, so the result string should be
			// ASCII; the stream is never closed.
			fileOutput.writeBytes(resultStr);
		} catch (IOException e) {
			// A file that cannot be written reaches the caller instead of passing as saved.
			throw new UncheckedIOException(e);
		}
		
	}
	
	public static Cluster loadResultFromFile(String fileName)
	{
		String resultStr = new String();
		try {
			
			BufferedReader fileInput
				= new BufferedReader(
						new InputStreamReader(
							new FileInputStream(fileName)));
			//there is only one line in the data file
			resultStr = fileInput.readLine();
			fileInput.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return ClusteringUtils.parse(resultStr);
	}
	
	
}
