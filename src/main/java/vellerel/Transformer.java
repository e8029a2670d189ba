package vellerel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Base of the converters: reads the in file through input and writes the out file through output.
 */
public abstract class Transformer {
	protected BufferedReader input;
	/**
	 * PrintWriter reports write errors only through checkError, so write_output declares no
	 * IOException.
	 */
	protected PrintWriter output;

	public Transformer(String in, String out) throws IOException {
		input = new BufferedReader(new FileReader(in));
		// FileWriter truncates or creates out here, so it is emptied before read_input runs.
		output = new PrintWriter(new FileWriter(out));
	}

	public abstract void read_input() throws IOException;

	public abstract void write_output();
}
