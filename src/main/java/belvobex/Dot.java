/*
 * Turns a nested input file into a Graphviz digraph by letting NESTED2RSF write an intermediate
 * tmp.rsf in the working directory. It then reads that file line by line, prints one edge per
 * line, and deletes tmp.rsf afterwards.
 */
package belvobex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import vellerel.NESTED2RSF;

public class Dot {
	public static void main(String[] args) throws IOException
	{
		if (args.length!=2)
		{
			System.out.println("Usage: Dot input_file_name output_file_name");
			System.exit(1);
		}
		String input=args[0];
		String output=args[1];
		try
		{
			// The intermediate file has a fixed name, so two runs in the same directory share it;
			// read_input is called before write_output.
			NESTED2RSF n2r=new NESTED2RSF(input,"tmp.rsf");
			n2r.read_input();
			n2r.write_output();
			BufferedReader reader=new BufferedReader(new FileReader(new File("tmp.rsf")));
			PrintWriter writer=new PrintWriter(new FileWriter(output));
			writer.println("digraph G{");
			String cursor=reader.readLine();
			while (cursor!=null)
			{
				StringTokenizer tok=new StringTokenizer(cursor);
				// The first token of each line is dropped, and the next two become source and
				// target, so "x a b" becomes "a->b;". A line with fewer than three tokens makes
				// nextToken throw NoSuchElementException.
				tok.nextToken();
				String start=tok.nextToken();
				String end=tok.nextToken();
				writer.println(start+"->"+end+";");
				cursor=reader.readLine();
			}
			reader.close();
			writer.println("}");
			writer.close();
		}
		finally
		{
			// This runs from finally, so the temporary file is removed even when conversion or
			// writing threw.
			File f=new File("tmp.rsf");
			if (f.exists())
				f.delete();
		}
	}
}
