package belvobex.algorithm;

import belvobex.data.Cluster;
import belvobex.data.DWGraph;
import belvobex.util.ClusteringUtils;

import java.util.ArrayList;
import java.util.List;

public class BitClusteringAlgorithm {

	//the maximun number of nodes in the same cluster
	private static int maxClusterSize = 8;
	//the number of clustering rounds of every analysis run so far
	public static int rounds = 0;

	/**
	 * greedy clustering: each round selects, among the candidates of all the nodes
	 * not yet selected, the non-overlapping cluster of best Influence Matrix value
	 * and adds it to result; the nodes left without any candidate become atomic
	 * members of result.
	 * @param graph
	 * @param result
	 */
	public static void analysis(DWGraph graph, Cluster result)
	{
		List<Cluster> selectedClusterList = new ArrayList<Cluster>();
		List<Integer> noneSelectedNodeIndexList = getNoneSelectedNodeIndexList(selectedClusterList, graph);
		while(noneSelectedNodeIndexList.size() > 0)
		{
			// Static and never reset here, so it counts across every call.
			rounds++;
			// Sentinel start value: the comparison below is strict, so a candidate scoring -100000
			// or less is never picked, and a round where all candidates score that low ends as if
			// none existed.
			float bestClusterQuality = -100000.0f;
			Cluster selectedCluster = null;
			for(int index : noneSelectedNodeIndexList)
			{
				for(Cluster candidate : ClusteringUtils.selectClusterCandidateforOneNode(graph, index, maxClusterSize))
				{
					if(ClusteringUtils.overlapped(selectedClusterList, candidate))
						continue;
					float clusterQuality
						= ClusteringUtils.calcIMValueforCandCluster(candidate, graph);
					// Strict comparison keeps the first of equal scores, in node index order and
					// then candidate order.
					if(bestClusterQuality < clusterQuality)
					{
						bestClusterQuality = clusterQuality;
						selectedCluster = candidate;
						selectedCluster.imQuality = clusterQuality;
					}
				}
			}
			// No candidate is free of overlap, so every remaining node becomes an atomic member of
			// result and the loop ends.
			if(selectedCluster == null)
			{
				for(int index : noneSelectedNodeIndexList)
					result.atomicNodeIDList.add(graph.nodeIDList.get(index));
				break;
			}
			selectedCluster.parent = result;
			result.clusterChildren.add(selectedCluster);
			selectedClusterList.add(selectedCluster);
			// The list is rebuilt from selectedClusterList each round, so it reflects whatever the
			// selected clusters hold after joinIsolatedNodes.
			IterativeAnalysisAlgorithm.joinIsolatedNodes(selectedClusterList, selectedCluster, graph);
			noneSelectedNodeIndexList = getNoneSelectedNodeIndexList(selectedClusterList, graph);
		}
	}

	/**
	 * the indices, in graph order, of the nodes that no selected cluster holds
	 * @param selectedClusterList
	 * @param graph
	 * @return
	 */
	public static List<Integer> getNoneSelectedNodeIndexList(List<Cluster> selectedClusterList, DWGraph graph)
	{
		// Only each selected cluster's own atomicNodeIDList counts; nodes held in its
		// clusterChildren are not read.
		List<String> selectedNodeIDList = new ArrayList<String>();
		for(Cluster tmp : selectedClusterList)
			selectedNodeIDList.addAll(tmp.atomicNodeIDList);
		List<Integer> noneSelectedNodeIndexList = new ArrayList<Integer>();
		for(int i = 0; i < graph.nodeSize; i++)
		{
			if(!selectedNodeIDList.contains(graph.nodeIDList.get(i)))
				noneSelectedNodeIndexList.add(i);
		}
		return noneSelectedNodeIndexList;
	}
}
