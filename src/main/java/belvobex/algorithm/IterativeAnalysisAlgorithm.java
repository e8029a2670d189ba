package belvobex.algorithm;

import belvobex.data.Cluster;
import belvobex.data.DWGraph;
import belvobex.util.ClusteringUtils;

import java.util.ArrayList;
import java.util.List;

public class IterativeAnalysisAlgorithm {
	

	//the merging stops when the node number smaller than mergStopThreshold
	private static int mergeStopThreshold = 5;
	/*after each clustering round, the number of nodes
	 * to be merged equals (current node number) * mergePercentage
	*/
	private static float mergePercentage = 0.2f; 
	//the maximun number of nodes in the same cluster
	private static int maxClusterSize = 8;
	
	/**
	 * Runs the recursive merge to one nested string, then parses it into a cluster tree.
	 */
	public static Cluster analysis(DWGraph graph)
	{
		String result = analysisIn(graph);
		return ClusteringUtils.parse(result);
	}

	
	/**
	 * the primary analysis function, recursively calls iterative clustering functions
	 * to merge nodes into big clusters
	 * 
	 * after each iterative clustering, the graph becomes simpler.
	 * @param graph
	 * @return
	 */
	private static String analysisIn(DWGraph graph)
	{
		List<Cluster> mergedClusterList = oneRoundIterClustering(graph);
		DWGraph newGraph = regenerateGraph(graph,mergedClusterList);
		// Recursion ends only when a round shrinks the graph below the threshold; a round that
		// merges nothing leaves the size unchanged and recurses again.
		if(newGraph.nodeSize < mergeStopThreshold )
		{
			// Joins the remaining IDs with the separator and wraps them in parentheses, the nested
			// form that ClusteringUtils.parse reads back.
			String mergedNodeID = new String();
			int i = 0 ;
			for(String nodeID : newGraph.nodeIDList)
			{
				if(i == 0 )
				{
					mergedNodeID = mergedNodeID + nodeID;
					i++;
				}
				else {
					mergedNodeID = mergedNodeID+ClusteringUtils.seperator+nodeID;
				}
			}
			mergedNodeID = "("+mergedNodeID+")";
			return mergedNodeID;
		}else{
			return analysisIn(newGraph);
		}
	}
	/**
	 * one round clustering, which finds clusters that have top merging percentage
	 * of nodes
	 * 
	 * the best cluster of each node is taken in node order, 
	 * once a cluster is selected, the rest clusters that has overlaps with it 
	 * are skipped.
	 * @param graph
	 * @return
	 */
	private static List<Cluster> oneRoundIterClustering(DWGraph graph)
	{
		List<Cluster> clusterList = new ArrayList<Cluster>();
		for(int i = 0; i < graph.nodeSize ; i++)
		{
			List<Cluster> tmpClusterList = selectClusterCandidateforOneNode(graph,i,maxClusterSize);
			// The low starting value lets any real quality score win; a node with no candidates
			// adds nothing.
			float bestClusterQuality = -100000.0f;
			Cluster selectedCluster = null;
			for(Cluster candidate : tmpClusterList )
			{
				float clusterQuality 
					= ClusteringUtils.calcIMValueforCandCluster(candidate, graph);
				if(bestClusterQuality < clusterQuality)
				{
					bestClusterQuality = clusterQuality;
					selectedCluster = candidate;
					selectedCluster.imQuality = clusterQuality;
				}
			}
			if(selectedCluster!=null) clusterList.add(selectedCluster);
		}
		// With mergePercentage 0.2 and 12 nodes this is (int)2.4 = 2, so the loop below keeps up
		// to 3 clusters, since it stops only once the count exceeds it.
		int toBeMergeClusterNum = (int) (mergePercentage*graph.nodeSize);
		List<Cluster> selectedClusterList = new ArrayList<Cluster>();
		for(Cluster tmp : clusterList )
		{
			if(!ClusteringUtils.overlapped(selectedClusterList, tmp))
			{
				selectedClusterList.add(tmp);
				joinIsolatedNodes(selectedClusterList, tmp, graph);
			}
			// Checked after the add, so one more cluster than toBeMergeClusterNum is kept; on a
			// graph under 5 nodes the target is 0 and the first cluster still gets merged.
			if(selectedClusterList.size() > toBeMergeClusterNum )
			break;
		}
		return selectedClusterList;
	}

	//isolated nodes among the remaining ones join the selected cluster
	static void joinIsolatedNodes(List<Cluster> selectedClusterList, Cluster tmp, DWGraph graph)
	{
		List<Integer> noneSelectedNodeIndexList
			= BitClusteringAlgorithm.getNoneSelectedNodeIndexList(selectedClusterList, graph);
		for(int i = 0 ; i < noneSelectedNodeIndexList.size(); i++)
		{
			float weightSum = 0.0f;
			int indexI = noneSelectedNodeIndexList.get(i);
			for(int j = 0; j < noneSelectedNodeIndexList.size(); j++ )
			{
				int indexJ = noneSelectedNodeIndexList.get(j);
				if(i != j ) 
					weightSum = weightSum 
					+ graph.graph[indexI][indexJ] + graph.graph[indexJ][indexI];
			}
			if(weightSum == 0.0f)
			{
				tmp.atomicNodeIDList.add(graph.nodeIDList.get(indexI));
			}
		}
	}

	/**
	 * recalculates node weight which may changed due to the clustering result
	 * which has been merged
	 * @param oldGraph
	 * @param mergedClusterList
	 * @return
	 */
	private static DWGraph regenerateGraph(DWGraph oldGraph, List<Cluster> mergedClusterList)
	{
		List<String> newNodeIDList = new ArrayList<String>();
		List<String> allMergedNodeIDList = new ArrayList<String>();
		for(Cluster tmp : mergedClusterList )
		{
			String newNodeID = new String();
			int i = 0;
			for(String atomicNodeID : tmp.atomicNodeIDList)
			{
				if(i==0)
				{
					newNodeID = newNodeID+atomicNodeID;
				}else{
					newNodeID = newNodeID+ClusteringUtils.seperator+atomicNodeID;
				}
				i++;
			}
			// Each merged cluster becomes one node whose ID is its atomic IDs joined and
			// parenthesised, so later rounds build nested groups.
			newNodeID ="("+newNodeID+")";
			newNodeIDList.add(newNodeID);
			allMergedNodeIDList.addAll(tmp.atomicNodeIDList);
		}
		ClusteringUtils.eliminateDuplicates(allMergedNodeIDList);
		DWGraph newGraph = new DWGraph();
		newGraph.nodeSize = oldGraph.nodeSize - allMergedNodeIDList.size() 
				+ newNodeIDList.size();
		for(String nodeID : oldGraph.nodeIDList)
		{
			if(!allMergedNodeIDList.contains(nodeID) )
				newGraph.nodeIDList.add(nodeID);
		}
		for(String nodeID : newNodeIDList )
		{
			newGraph.nodeIDList.add(nodeID);
		}
		newGraph.graph = new float[newGraph.nodeSize][newGraph.nodeSize];
		
		int newI = 0;
		int newJ = 0;
		for(int i = 0; i < oldGraph.nodeSize; i++)
		{
			// Merged atomic IDs are no longer in the new ID list, so only edges between surviving
			// nodes are copied here; edges touching clusters are filled in afterwards.
			if(newGraph.nodeIDList.contains(oldGraph.nodeIDList.get(i)))
			{
				newI = newGraph.nodeIDList.indexOf(oldGraph.nodeIDList.get(i));
				for(int j = 0; j < oldGraph.nodeSize; j++)
				{
					if(newGraph.nodeIDList.contains(oldGraph.nodeIDList.get(j)))
					{
						newJ = newGraph.nodeIDList.indexOf(oldGraph.nodeIDList.get(j));
						newGraph.graph[newI][newJ] = oldGraph.graph[i][j];
					}
				}
			}
		}
		// Assumes eliminateDuplicates removed repeats in place, so each merged atomic ID counts
		// once; new row and column indices below this value are old surviving nodes and the rest
		// are merged clusters in list order.
		int unChangedNodeNum = oldGraph.nodeSize - allMergedNodeIDList.size();
		int changedNodeNum = newNodeIDList.size();
		for(int i = 0 ; i < unChangedNodeNum ; i++)
		{
			int mergedClusterIndex = 0;
			// Column j maps to cluster j - unChangedNodeNum, matching the order newNodeIDList was
			// built in.
			for(int j = unChangedNodeNum ; j < newGraph.nodeSize ; j++ )
			{
				newGraph.graph[i][j] 
						= ClusteringUtils.calcWeight(oldGraph, newGraph.nodeIDList.get(i), mergedClusterList.get(mergedClusterIndex));
				mergedClusterIndex++;
			}
		}
		int mergedClusterIndex = 0;
		for(int i = unChangedNodeNum ; i < newGraph.nodeSize; i++ )
		{
			for(int j = 0 ; j < unChangedNodeNum ; j++)
			{
				newGraph.graph[i][j] 
						= ClusteringUtils.calcWeight(oldGraph, mergedClusterList.get(mergedClusterIndex), newGraph.nodeIDList.get(j));
			}
			mergedClusterIndex++;
		}
		for(int j = unChangedNodeNum; j < newGraph.nodeSize ; j++)
		{
			for(int i = unChangedNodeNum ; i < newGraph.nodeSize ; i++)
			{
				newGraph.graph[i][j]
						= ClusteringUtils.calcWeight(oldGraph, mergedClusterList.get(i - unChangedNodeNum),
								mergedClusterList.get(j-unChangedNodeNum));
			}
		}
		return newGraph;
	}
	
	
	/**
	 * the clustering calculates candidate clusters based on the first circle neighbor
	 * of the node indexed by index, the candidates are later evaluated by Influence Matrix
	 * @param graph
	 * @param index
	 * @param maxNodeNum
	 * @return
	 */
	public static List<Cluster> selectClusterCandidateforOneNode(DWGraph graph, 
			int index, int maxNodeNum)
	{
		List<Cluster> candidateClusterList = new ArrayList<Cluster>();
		
		//first circle clusters
		List<String> firstNeighborNodeIDList  = ClusteringUtils.getNeighborNodeIDListFor(graph.nodeIDList.get(index),graph);
		// A candidate holds at most maxNodeNum-1 neighbours plus the node itself, so it stays
		// within maxClusterSize.
		List<Cluster> firstCircle = ClusteringUtils.getAllPossibleCombination(firstNeighborNodeIDList, maxNodeNum-1);
		List<String> existingNodeIDList = new ArrayList<String>();
		existingNodeIDList.add(graph.nodeIDList.get(index));
		ClusteringUtils.addExistingNodeIDsFor(firstCircle, existingNodeIDList);
		candidateClusterList.addAll(firstCircle);
		
		return candidateClusterList;
		
	}

}
