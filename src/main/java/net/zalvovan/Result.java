/*
 * Pairs an int code with a text. Success, equality and the hash depend on the code alone, and the
 * text shows only in getExplanation and toString.
 */
package net.zalvovan;

/**
 * Outcome of an SDK call: a result code and its explanation. Two results are equal when their
 * codes are.
 */
public class Result {
	public static class ErrorCode {
		public static final int SUCCESS = 0;
		public static final int ZALVOVAN_SDK_NOT_SUPPORT = 0x10001;
		public static final int GOOGLE_PLUS_NOT_CONNECTED = 0x30003;
	}

	/**
	 * Both shared constants can be changed through the setters, so code that may rewrite a result
	 * should build its own.
	 */
	public static final Result SUCCESS = new Result(ErrorCode.SUCCESS, "Success");
	public static final Result NOT_SUPPORT = new Result(ErrorCode.ZALVOVAN_SDK_NOT_SUPPORT, "Not supported");

	private int code;
	private String explanation;

	public Result(int code, String explanation) {
		this.code = code;
		this.explanation = explanation;
	}

	public boolean isSuccess() { return ErrorCode.SUCCESS == code; }

	public void setResultCode(int code) { this.code = code; }

	public String getExplanation() { return explanation; }
	public void setExplanation(String explanation) { this.explanation = explanation; }

	@Override
	public boolean equals(Object o) {
		// Result.SUCCESS therefore equals any Result with code 0, whatever its text.
		return o instanceof Result && ((Result) o).code == code;
	}

	@Override
	public int hashCode() { return code; }

	@Override
	public String toString() {
		return "Result{code=" + code + ",explanation=" + explanation + "}";
	}
}
