/*
 * Command-line entry point that picks a clustering algorithm by its first argument ("Iter" or
 * "Bit"). It loads the weighted graph from the second argument, runs the algorithm, and saves the
 * resulting Cluster tree to the third. Any exception is caught and printed as a single line.
 */
package belvobex;

import belvobex.algorithm.BitClusteringAlgorithm;
import belvobex.algorithm.IterativeAnalysisAlgorithm;
import belvobex.data.Cluster;
import belvobex.data.DWGraph;
import belvobex.data.LoadandSave;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Main {
	private static Log logger = LogFactory.getLog(Main.class);

	public static void main(String[] args) {
		try {
			// With exactly three arguments but an unrecognised algorithm name, nothing is run and
			// nothing is printed.
			if (args.length == 3) {
				if (args[0].equals("Iter")) {
					DWGraph graph = LoadandSave.loadGraphFromFile(args[1]);
					logger.debug("Finish loading dw graph from file[=" + args[1]
							+ "]");
					Cluster result = IterativeAnalysisAlgorithm
							.analysis(graph);
					logger.debug("Finish clustring process");
					LoadandSave.saveResultToFile(args[2], result);
					logger.debug("Save result to file[=" + args[2] + "]");
				} else if (args[0].equals("Bit")) {
					DWGraph graph = LoadandSave.loadGraphFromFile(args[1]);
					logger.debug("Finish loading dw graph from file[=" + args[1]
							+ "]");
					// The Bit path fills a Cluster it creates itself, while the Iter path uses the
					// Cluster that the algorithm returns.
					Cluster result = new Cluster();
					BitClusteringAlgorithm.analysis(graph, result);
					logger.debug("Finish clustring process");
					LoadandSave.saveResultToFile(args[2], result);
					logger.debug("Save result to file[=" + args[2] + "]");
					// The static rounds counter is read after the run, so it reflects that call.
					logger.debug("BitClusteringAlgo all run "
							+ BitClusteringAlgorithm.rounds + " rounds");
				}
			} else
				System.out
						.println("The command format should as following: Main AlgorithmType InputGraph OutputResult");
		} catch (Exception e) {
			System.out.println("Exception:" + e.toString());
		}
	}
}
