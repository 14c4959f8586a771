package com.sellaren.ips.internal.obfuscated;

/** An answer to a survey question, stored as its integer value. */
public interface SurveyAnswer {
    int getValue();
}
