/*
 * Builds candidate clusters around one node of a weighted directed graph, scores them, and turns
 * cluster trees into a parenthesised text form and back. selectClusterCandidateforOneNode takes
 * the strongest neighbours from getNeighborNodeIDListFor, expands them into node groups with
 * getAllPossibleCombination, and appends the seed node to each group with addExistingNodeIDsFor.
 * calcIMValueforCandCluster and the calcWeight overloads read the adjacency matrix through each
 * node's position in graph.nodeIDList. The public static limits and separator are shared by every
 * caller and change the behaviour of all later calls. parse, toString, label and
 * getGraphClusterNumber walk the tree formed by clusterChildren.
 */
package belvobex.util;

import belvobex.data.Cluster;
import belvobex.data.DWGraph;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class ClusteringUtils {
	/**
	 * Only toString uses this separator; parse always splits on "-", so changing it breaks round
	 * trips.
	 */
	public static String seperator = "-";
	/**
	 * Caps how many neighbours getNeighborNodeIDListFor returns for a single node; the candidate
	 * count grows quickly with this cap.
	 */
	public static int maxConsideredNeighborNodeNum = 10;
	/**
	 * Above this many candidates per node, selectClusterCandidateforOneNode returns a random
	 * sample of exactly this size.
	 */
	public static int maxConsideredClusterNumForOneNode = 100;
	
	
	/**
	 * Candidates hold the seed node plus 1 to maxNodeNum - 2 of its neighbours. For example,
	 * maxNodeNum = 4 passes maxSize 3, so groups of 1 or 2 neighbours are made, giving clusters of
	 * 2 or 3 nodes.
	 */
	public static List<Cluster> selectClusterCandidateforOneNode(
			DWGraph graph, int index, int maxNodeNum) {
		List<Cluster> candidateClusterList = new ArrayList<Cluster>();
		List<String> firstNeighborNodeIDList = ClusteringUtils.getNeighborNodeIDListFor(graph.nodeIDList.get(index), graph);
		
		//create clusters from the first circle of neighbors with size below maxNodeNum - 1
		List<Cluster> firstCircle = ClusteringUtils.getAllPossibleCombination(firstNeighborNodeIDList, maxNodeNum - 1);	
		List<String> existingNodeIDList = new ArrayList<String>();
		// Each candidate gets the seed node appended after its neighbours.
		existingNodeIDList.add(graph.nodeIDList.get(index)); 
		ClusteringUtils.addExistingNodeIDsFor(firstCircle, existingNodeIDList);
		candidateClusterList.addAll(firstCircle);
		
		//if size > maxConsideredClusterNumForOneNode, random choose maxConsideredClusterNumForOneNode
		if(candidateClusterList.size() > maxConsideredClusterNumForOneNode){
			Random random = new Random();
			// Seeding with the list size makes the sample the same each time a node yields the
			// same number of candidates.
			random.setSeed(candidateClusterList.size());
			List<Cluster> newCandidateClusterList = new ArrayList<Cluster>();
			
			// Draws with replacement, so one cluster can appear more than once in the sample.
			for(int i = 0; i < maxConsideredClusterNumForOneNode; i++){
				// Scales a random int into a position in the candidate list.
				float rIndex = Math.abs(random.nextInt()/((float)Integer.MAX_VALUE + 1)) * candidateClusterList.size();
				newCandidateClusterList.add(candidateClusterList.get((int)rIndex));
			}
			return newCandidateClusterList;
		}
		else return candidateClusterList;
	}

	
	/**
	 * Neighbours are nodes joined to nodeID in either direction, with the self-loop excluded; each
	 * neighbour keeps one weight for ranking.
	 */
	public static List<String> getNeighborNodeIDListFor(String nodeID, DWGraph graph){
		List<String> neighborNodeIDList = new ArrayList<String>();
		List<Float> imValueList = new ArrayList<Float>();//for each neighbor, there is  corresponding weight value indicating how confident the neighbor is connected to the node
		int index = graph.nodeIDList.indexOf(nodeID);
		for(int i = 0; i < graph.nodeIDList.size(); i++){
			// The outgoing edge is checked first, so its weight is the one kept when edges run
			// both ways; the incoming branch runs only when the outgoing test fails.
			if(graph.graph[index][i] > 1e-08 && (index !=  i)){
				String  neighborNodeID = graph.nodeIDList.get(i);
				if(!neighborNodeIDList.contains(neighborNodeID)){
					neighborNodeIDList.add(neighborNodeID);
					imValueList.add(new Float((graph.graph[index][i])));
				}	
			}
			else if((graph.graph[i][index] > 1e-09 ) && (index !=  i)){
				String  neighborNodeID = graph.nodeIDList.get(i);
				if(!neighborNodeIDList.contains(neighborNodeID)){
					neighborNodeIDList.add(neighborNodeID);
					imValueList.add(new Float(graph.graph[i][index]));
				}					
			}
		}
		//if the number is larger than maxConsideredNeighborNodeNum, select the most important maxConsideredNeighborNodeNum
		if(neighborNodeIDList.size() > maxConsideredNeighborNodeNum){
			for(int i = 0; i < neighborNodeIDList.size(); i++){
				float currBiggestIMValue = imValueList.get(i).floatValue();
				int currBiggestIndex = i;
				for(int j = i + 1; j < neighborNodeIDList.size(); j++){
					if(imValueList.get(j) > currBiggestIMValue){
						currBiggestIndex = j;
						currBiggestIMValue = imValueList.get(j).floatValue();
					}
				}
				//swap biggest one to the ith place
				if(currBiggestIndex != i){
					Float currBiggestIM = imValueList.get(currBiggestIndex);
					String currBiggestNode = neighborNodeIDList.get(currBiggestIndex);
					neighborNodeIDList.set(currBiggestIndex, neighborNodeIDList.get(i));
					imValueList.set(currBiggestIndex, imValueList.get(i)); 
					neighborNodeIDList.set(i, currBiggestNode);
					imValueList.set(i, currBiggestIM);
				}
			}
			//get the first maxConsideredNeighborNodeNum
			while(neighborNodeIDList.size() > maxConsideredNeighborNodeNum){
				int size = neighborNodeIDList.size();
				neighborNodeIDList.remove(size -1);
			}
			return neighborNodeIDList;
		}
		else return neighborNodeIDList;
	}

	/**
	 * Merges the neighbour lists of several nodes. The given nodes themselves can appear in the
	 * result when they are neighbours of one another.
	 */
	public static List<String> getNeighborNodeIDListFor(List<String> candidateNodeIDList, DWGraph graph) {
		List<String> neighborNodeIDList = new ArrayList<String>();
		for(String tmpNodeID : candidateNodeIDList){
			neighborNodeIDList.addAll(getNeighborNodeIDListFor(tmpNodeID, graph));
		}
		//delete duplicate nodes in this node list
		eliminateDuplicates(neighborNodeIDList);
		
		return neighborNodeIDList;
	}

	/**
	 * Removes only the first occurrence of each existing ID from candidateNodeIDList, in place.
	 */
	public static void deleteOverlapNodeIDs(List<String> candidateNodeIDList,
			List<String> existingNodeIDList) {
		for(String existNodeID : existingNodeIDList){
			int index = candidateNodeIDList.indexOf(existNodeID);
			if(index >= 0)	candidateNodeIDList.remove(index);
		}
		
	}


	

	/**
	 * Mutates the given clusters by appending the same IDs to each one.
	 */
	public static void addExistingNodeIDsFor(List<Cluster> candidateClusterList,
			List<String> existingNodeIDList) {
		for(Cluster tempCluster : candidateClusterList){
			tempCluster.atomicNodeIDList.addAll(existingNodeIDList);
		}
		
	}

	public static List<Cluster> getAllPossibleCombination(
			List<String> nodeIDList, int maxSize) {
		List<Cluster> clusterList = new ArrayList<Cluster>();
		
		// Sizes run from 1 up to maxSize - 1, further limited by the number of nodes.
		for(int size = 1; size <=nodeIDList.size() && size < maxSize; size++){			
			List<Cluster> tempClusters = ClusteringUtils.getPossibleSizedCombination(nodeIDList, size);
			clusterList.addAll(tempClusters);
		}
		return clusterList;
	}

	private static List<Cluster> getPossibleSizedCombination(
			List<String> nodeIDList, int size) {

		// Returns null for a size that cannot be built. getAllPossibleCombination only asks for
		// sizes from 1 to the list length.
		if(size > nodeIDList.size() || size <= 0)	return null;
		
		List<Cluster> clusterList = new ArrayList<Cluster>();
		if(size == 1){
			for(String tmp : nodeIDList){
				Cluster tempC = new Cluster();
				tempC.atomicNodeIDList.add(tmp);
				clusterList.add(tempC);
			}
			return clusterList;
		} 

		//pick each node in turn and prepend it to the combinations of the remaining nodes
		for(String tmp : nodeIDList){
			List<String> newNodeIDList = new ArrayList<String>();
			newNodeIDList.addAll(nodeIDList);
			newNodeIDList.remove(newNodeIDList.indexOf(tmp));
			List<Cluster> ClusterList2 = getPossibleSizedCombination(newNodeIDList, size - 1);
			List<String> existingNodeIDList = new ArrayList<String>();
			existingNodeIDList.add(tmp);	
			ClusteringUtils.addExistingNodeIDsFor(ClusterList2, existingNodeIDList);
			clusterList.addAll(ClusterList2);
		}
		
		return clusterList;
	}

	/**
	 * The score is (internal weight - boundary weight) / cluster size. For example, take cluster
	 * {a,b} with a→b = 2 and c→a = 1. The internal weight is 4, because each pair is visited in
	 * both orders and both directions are added. The boundary weight is 1, so the score is (4 - 1)
	 * / 2 = 1.5.
	 */
	public static float calcIMValueforCandCluster(Cluster candidate,
			DWGraph graph) {
		// The divisor counts every ID in the cluster, including IDs absent from the graph. Those
		// absent IDs add no weight.
		int clusterSize = candidate.atomicNodeIDList.size();
		float internalValue = 0;
		float externalValue = 0;
	
		List<Integer> internalIndexs = new ArrayList<Integer>();
		List<Integer> externalIndexs = new ArrayList<Integer>();
		for(int i =0 ;i < graph.nodeSize; i++){
			String nodeID = graph.nodeIDList.get(i);
			int index = candidate.atomicNodeIDList.indexOf(nodeID);
			if(index >= 0)	internalIndexs.add(new Integer(i));
			else			externalIndexs.add(i);
		}
		
		//calculate internal weight
		for(int i = 0; i < internalIndexs.size(); i++){
			for(int j = 0; j < internalIndexs.size(); j++){
				if(i != j){
					internalValue += graph.graph[internalIndexs.get(i)][internalIndexs.get(j)];
					internalValue += graph.graph[internalIndexs.get(j)][internalIndexs.get(i)];
				}
			}
		}
		
		// Boundary weight adds edges between every outside node and every inside node in both
		// directions.
		for(int i = 0; i < externalIndexs.size(); i++){
			for(int j = 0; j < internalIndexs.size(); j++){
				externalValue += graph.graph[externalIndexs.get(i)][internalIndexs.get(j)];
				externalValue += graph.graph[internalIndexs.get(j)][externalIndexs.get(i)];
			}
		}

		float result = (internalValue - externalValue)/clusterSize;
		return result;
	}
	

	/**
	 * Returns true as soon as any node of cluster already belongs to some cluster in clusterList.
	 */
	public static boolean overlapped(List<Cluster> clusterList, Cluster cluster){
		List<String> nodeIDList = new ArrayList<String>();
		for(Cluster tmp: clusterList){
			nodeIDList.addAll(tmp.atomicNodeIDList);
		}
		for(String nodeID : cluster.atomicNodeIDList){
			if(nodeIDList.indexOf(nodeID) >= 0)
				return true;
		}
		
		return false;
	}

	/**
	 * Keeps the first occurrence of each ID. Decrementing j after a removal re-checks the element
	 * that shifted into that slot.
	 */
	public static void eliminateDuplicates(List<String> nodeIDList) {
		for(int i = 0; i < nodeIDList.size(); i++){
			String nodeID = nodeIDList.get(i);
			for(int j = i + 1; j < nodeIDList.size(); j++){
				String nodeID2 = nodeIDList.get(j);
				if(nodeID.equals(nodeID2)){
					nodeIDList.remove(j);
					j--;
				}
			}
		}
	}
	
	
	/**
	 * Adds the weights of edges from every node in clusterFrom to nodeIDTo.
	 */
	public static float calcWeight(DWGraph oldGraph, Cluster clusterFrom, String nodeIDTo){
		List<Integer> fromNodeIndexList = new ArrayList<Integer>();
		for(String nodeID : clusterFrom.atomicNodeIDList){
			fromNodeIndexList.add(new Integer(oldGraph.nodeIDList.indexOf(nodeID)));
		}
		
		int toNodeIndex = oldGraph.nodeIDList.indexOf(nodeIDTo);
		float weight = 0;
		for(int iIndex : fromNodeIndexList){
			weight += oldGraph.graph[iIndex][toNodeIndex];
		}
		
		return weight;
	}
	
	/**
	 * Adds the weights of edges from nodeIDFrom to every node in clusterTo.
	 */
	public static float calcWeight(DWGraph oldGraph, String nodeIDFrom, Cluster clusterTo){
		List<Integer> toNodeIndexList = new ArrayList<Integer>();
		for(String nodeID : clusterTo.atomicNodeIDList){
			toNodeIndexList.add(new Integer(oldGraph.nodeIDList.indexOf(nodeID)));
		}
		
		int fromNodeIndex = oldGraph.nodeIDList.indexOf(nodeIDFrom);
		float weight = 0;
		for(int iIndex : toNodeIndexList){
			weight += oldGraph.graph[fromNodeIndex][iIndex];
		}
		
		return weight;
	}

	/**
	 * Adds every directed edge weight from a node of clusterFrom to a node of clusterTo.
	 */
	public static float calcWeight(DWGraph oldGraph, Cluster clusterFrom, Cluster clusterTo){
		List<Integer> fromNodeIndexList = new ArrayList<Integer>();
		for(String nodeID : clusterFrom.atomicNodeIDList){
			fromNodeIndexList.add(new Integer(oldGraph.nodeIDList.indexOf(nodeID)));
		}
		
		List<Integer> toNodeIndexList = new ArrayList<Integer>();
		for(String nodeID : clusterTo.atomicNodeIDList){
			toNodeIndexList.add(new Integer(oldGraph.nodeIDList.indexOf(nodeID)));
		}
	
		float weight = 0;
		for(int i = 0; i <fromNodeIndexList.size(); i++){
			for(int j = 0; j < toNodeIndexList.size(); j++){
				weight += oldGraph.graph[fromNodeIndexList.get(i)][toNodeIndexList.get(j)];
			}
		}
		
		return weight;
	}

	@SuppressWarnings("null")
	public static Cluster parse(String result) {
		//skip the two paranthesis on the ends
		int start = result.indexOf("(");
		int end = result.lastIndexOf(")");
		
		// The queue only counts open parentheses; its contents are always "(".
		Queue<String> queue = new  LinkedList<String>();
		int objStart = start + 1;
		Cluster newCluster = new Cluster();
		String subStr;
		for(int i = start + 1; i < end; i++){
			subStr = result.substring(i, i+1);
			//split atomic nodes only at the top level
			if(subStr.equals("-") && queue.isEmpty()){
				if(objStart < i){
					String nodeID = result.substring(objStart, i);
					newCluster.atomicNodeIDList.add(nodeID);
				}
				objStart = i+1;
			}
			if(subStr.equals("(")){	
				// An outermost child group starts here, so objStart moves to its "(". The whole
				// bracketed text is then handed to a recursive parse.
				if(queue.isEmpty()){
					objStart = i;
					queue.offer("(");
				}
				else{
					queue.offer("(");
				}
			}
			
			if(subStr.equals(")")){
				// Closing the last open parenthesis ends a child group. For example, in
				// "(a-(b-c))" the substring "(b-c)" becomes a child, and "a" stays an atomic ID.
				if(queue.size() == 1 && queue.peek().equals("(")){
					String newStr = result.substring(objStart, i+1);
					objStart = i+1;
					Cluster subCluster = parse(newStr);
					newCluster.clusterChildren.add(subCluster);
					subCluster.parent = newCluster;
					queue.poll();
					
				}
				else if(queue.size() > 1 && queue.peek().equals("(")){
					queue.poll();
				}
			}
			
			// Flushes the trailing atomic ID, because no "-" follows the last one.
			if(i == end - 1 && !subStr.equals(")")){
				String nodeID = result.substring(objStart, i + 1);
				newCluster.atomicNodeIDList.add(nodeID);
			}
			
		}
		
		return newCluster;
	}
	
	/**
	 * Writes atomic IDs first and then child groups, which matches the order in which parse
	 * rebuilds them.
	 */
	public static String toString(Cluster result){
		String resultStr = new String();
		int index  = 0;
		for(String atomicNodeID : result.atomicNodeIDList){
			if(index == 0){
				resultStr = atomicNodeID;
			}
			else{
				resultStr += seperator + atomicNodeID;
			}
			
			index++;
		}
		
		for(Cluster child : result.clusterChildren){
			String childStr = toString(child);
			if(resultStr.length() == 0)
				resultStr = childStr;
			else
				resultStr += seperator + childStr;
		}
		//add the outmost paranthesis
		resultStr = "(" + resultStr + ")";
		return resultStr;
	}

	/**
	 * Labels encode depth as a letter and the order of first visit at that depth as a number.
	 * Counters are shared across the whole tree, so the root is A_0, its children are B_0 and B_1,
	 * and the first grandchild is C_0 whichever child it sits under.
	 */
	public static void label(Cluster cluster) {
		int marks[] = new int[26]; //assumption that the depth of the cluster tree won't be larger than 26;
		label_helper(cluster, marks, 0);
	}

	private static void label_helper(Cluster root, int marks[], int depth) {
		char s = (char)('A' + depth);
		root.label = s + "_" + marks[depth];
		marks[depth]++;
		
		for(Cluster child : root.clusterChildren){
			label_helper(child, marks, depth + 1);
		}
		
	}

	/**
	 * Counts leaf clusters. A cluster with no children counts as one, so a root with two leaf
	 * children returns 2.
	 */
	public static  int getGraphClusterNumber(Cluster cluster) {
		if(cluster.clusterChildren.size() == 0) return 1;
		int sum = 0;
		for(Cluster child : cluster.clusterChildren){
			sum += getGraphClusterNumber(child);
		}
		return sum;
	}



}
