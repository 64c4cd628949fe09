/*
 * Converts byte counts by truncating division by 1024, for example 1,572,864 bytes gives 1 MB.
 */
package io.ralvotro.core.util;

public class UnitCalculator {
	public static int byteToMegaByte(long bytes) {
		long result = (bytes/1024);
		result = (result/1024);
		
		return (int)result;
	}
	
	public static int byteToKiloByte(long bytes) {
		long result = (bytes/1024);
		return (int)result;
	}
}
