/*
 * Prints the source file name and line number of stack frames. It shows that a Throwable records
 * the frame where it was created: getLineInfo() reports a line inside itself, while
 * getLineInfo(StackTraceElement) reports the caller's line in main where its Throwable was made.
 * Thread.getStackTrace lists every frame of the current thread.
 */
package com.lanrovex.statistics.logging;

public class Test1 {
	public static void main(String args[]) {
		StackTraceElement ste1 = null;
		StackTraceElement[] steArray = Thread.currentThread().getStackTrace();
		int steArrayLength = steArray.length;
		String s = null;
		if (steArrayLength != 0) {
			for (int i = 0; i < steArrayLength; i++) {
				System.out.println("Stack Trace-" + i);
				ste1 = steArray[i];
				s = ste1.getFileName() + ": Line " + ste1.getLineNumber();
				System.out.println(s);
			}
		} else {
			System.err.println("No Stack Trace.");
		}

		// Element 0 of a new Throwable's stack is the line where it was created, here in main.
		StackTraceElement ste2 = new Throwable().getStackTrace()[0];
		System.out.println(ste2.getFileName() + ": Line " + ste2.getLineNumber());

		System.out.println(getLineInfo());
		System.out.println(getLineInfo(new Throwable().getStackTrace()[0]));
	}

	public static String getLineInfo() {
		StackTraceElement ste3 = new Throwable().getStackTrace()[0];
		return ste3.getFileName() + ": Line " + ste3.getLineNumber();
	}

	public static String getLineInfo(StackTraceElement ste4) {
		return ste4.getFileName() + ": Line " + ste4.getLineNumber();
	}
}
