/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.com.lns.contents.rokidsplus;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.2.2");
	}
}
