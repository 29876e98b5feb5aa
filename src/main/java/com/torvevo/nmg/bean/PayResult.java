/*
 * Splits an Alipay result string on semicolons and keeps the text inside the braces of
 * resultStatus and result. Any other part, such as memo, is skipped.
 */
package com.torvevo.nmg.bean;

/**
 * Result string of the Alipay client: "resultStatus={9000};memo={..};result={..}".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public PayResult(String rawResult) {
        // A null string leaves both fields null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            part = part.trim();
            // Each part is trimmed first. The part " resultStatus={9000}" gives "9000", while a
            // part missing its closing brace is ignored and leaves the field null.
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            } else if (part.startsWith("result={") && part.endsWith("}")) {
                result = part.substring("result={".length(), part.length() - 1);
            }
        }
    }
}
