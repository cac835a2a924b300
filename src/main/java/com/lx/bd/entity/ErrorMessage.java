/*
 * Turns a JSON response body into an ErrorMessage holding a code, a reason and a result string.
 * parse and parsex read the same three keys, and parseError reads only a "Message" key into the
 * reason. None of them throw. On malformed JSON the error is logged, and the object comes back
 * with only the fields set before the failure.
 */
package com.lx.bd.entity;

import com.lx.bd.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessage {
	private String result_code;
	private String result_reason;
	private String result;

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getResult_reason() {
		return result_reason;
	}

	public void setResult_reason(String result_reason) {
		this.result_reason = result_reason;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * When "result" is an object, such as {"result":{"a":1}}, its JSON text {"a":1} is stored.
	 * Otherwise optString gives the value as text, or "" when the key is absent.
	 */
	public static ErrorMessage parse(String data) {
		ErrorMessage errorMessage = new ErrorMessage();
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optString yields "" for a missing key, so after a successful parse these getters
			// return "" rather than null.
			errorMessage.setResult_code(jsonObject.optString("result_code"));
			errorMessage.setResult_reason(jsonObject.optString("result_reason"));

			JSONObject infoObject = jsonObject.optJSONObject("result");
			if (infoObject != null) {
				errorMessage.setResult(infoObject.toString());
			} else {
				errorMessage.setResult(jsonObject.optString("result"));
			}
		} catch (JSONException e) {
			TLog.error(e.getMessage() + "-----ErrorMessage-entity-");
		}

		return errorMessage;
	}

	/**
	 * Only the reason is filled, from "Message"; code and result stay null.
	 */
	public static ErrorMessage parseError(String data) {
		ErrorMessage errorMessage = new ErrorMessage();
		try {
			JSONObject jsonObject = new JSONObject(data);
			errorMessage.setResult_reason(jsonObject.optString("Message"));
		} catch (JSONException e) {
			TLog.error(e.getMessage() + "-----ErrorMessage-entity-parseError-");
		}

		return errorMessage;
	}

	public static ErrorMessage parsex(String data) {
		ErrorMessage errorMessage = new ErrorMessage();
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Unlike parse, a nested "result" object goes through optString here, so it is stored
			// as that object's string form.
			errorMessage.setResult_code(jsonObject.optString("result_code"));
			errorMessage.setResult_reason(jsonObject.optString("result_reason"));

			String infoObject = jsonObject.optString("result");
			if (infoObject != null) {
				errorMessage.setResult(infoObject);
			}
		} catch (JSONException e) {
			TLog.error(e.getMessage() + "-----ErrorMessage-entity-");
		}

		return errorMessage;
	}

}
