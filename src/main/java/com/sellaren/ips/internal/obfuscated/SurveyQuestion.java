package com.sellaren.ips.internal.obfuscated;

/**
 * A question of a log's user survey: its text, its type and the answer given. Two questions are
 * equal when their type and answer are.
 */
public abstract class SurveyQuestion {
    protected final String text;
    protected final LogDataUserSurvey.SurveyQuestionType type;
    protected final SurveyAnswer answer;

    protected SurveyQuestion(String text, LogDataUserSurvey.SurveyQuestionType type, SurveyAnswer answer) {
        this.text = text;
        this.type = type;
        this.answer = answer;
    }

    public LogDataUserSurvey.SurveyQuestionType getType() {
        return type;
    }

    public SurveyAnswer getAnswer() {
        return answer;
    }

    /** The answer among the given ones with this value; BuildException when none has it. */
    protected static SurveyAnswer answerForValue(int value, SurveyAnswer[] answers) throws BuildException {
        for (SurveyAnswer answer : answers) {
            if (answer.getValue() == value) {
                return answer;
            }
        }
        throw new BuildException("No answer has the value " + value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SurveyQuestion && type == ((SurveyQuestion) o).type && Intrinsics.areEqual(answer, ((SurveyQuestion) o).answer);
    }

    @Override
    public int hashCode() {
        return 31 * (type == null ? 0 : type.hashCode()) + (answer == null ? 0 : answer.hashCode());
    }
}
