package com.britedor;

/**
 * Interface for abstracting the host classes for questions controls.
 *
 * The only functionality the question controls shall be able to do here is to either show the "Next" button again or skip
 * the question.
 */
public interface QuestionControlHost {
   /**
    * Activates the "Next" button (if the current answer is valid) or hides it.
    *
    * @param valid If <code>true</code>, the current answer is valid, <code>false</code> if not.
    */
   void isAnswerValid(boolean valid);

   /**
    * Skips the current question without saving the answer.
    */
   void skipQuestion();

   /**
    * Shows the next question.
    */
   void nextQuestion();
}
