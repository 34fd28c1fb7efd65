/*
 * Shows the answers given to one question on the back of a result card. onCreateView builds a
 * RecyclerView whose adapter shares answerList, then fills that list either from the
 * ActivityResults cache or by asking QuestionInteractor for the dialogue's answers. Fetched
 * answers are filtered to those with non-empty display text, cached under the question id, and
 * passed to the adapter through onRetrievedAnswers.
 */
package com.britedor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britedor.interactor.QuestionInteractor;
import com.britedor.model.Answer;
import com.britedor.model.AnswerNumeric;
import com.britedor.model.AnswerNumericArray;
import com.britedor.model.AnswerStatement;
import com.britedor.model.AnswerString;
import com.britedor.model.Question;
import com.britedor.model.QuestionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Result list for one question, shown on the back of a result card. setQuestion must be called
 * before the view is created, because onCreateView reads mQuestion without a null check; a
 * re-created fragment gets it back from its saved state.
 */
public class FragmentResultBack extends BaseFragmentAutoInstanceState {

    private View mView;
    private RecyclerView mRecycler;
    private TextView mTitle;

    /**
     * Owned by the fragment and handed to the adapter by reference, so clearing and refilling it
     * in onRetrievedAnswers changes what the adapter shows without building a new adapter.
     */
    private List<Answer> answerList = new ArrayList<>();
    private AnswersAdapter mAdapter;

    Question mQuestion = null;
    /**
     * Dialogue id sent with the answers request. It is not among the saved fields, so after
     * re-creation it holds 0 unless setDialogId is called again.
     */
    private int mDialogId;

    public void setDialogId(int dialogId) {
        mDialogId = dialogId;
    }

    public void setQuestion(Question question) {
        this.mQuestion = question;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_result_back, container, false);

        mRecycler = (RecyclerView) mView.findViewById(R.id.recycler_answers);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTitle = (TextView)mView.findViewById(R.id.text_title);

        // Custom-answer questions get the other-answers title; otherwise the layout's own title
        // stays.
        if(mQuestion.isAllowCustomAnswer()){
            mTitle.setText(R.string.other_answers);
        }

        mAdapter = new AnswersAdapter(answerList);
        mRecycler.setAdapter(mAdapter);

        // Only an ActivityResults host has a cache. Its entries were filtered before they were
        // stored, so a hit goes straight to the adapter, while null, meaning no entry, starts a
        // fetch.
        if(getActivity() instanceof ActivityResults){
            List<Answer> cachedAnswers = ((ActivityResults) getActivity()).getAnswersFromCache(mQuestion.getId());

            if(cachedAnswers != null){
                onRetrievedAnswers(cachedAnswers);
            }else{
                retrieveAnswers();
            }
        }else{
            retrieveAnswers();
        }

        return mView;
    }

    private void retrieveAnswers(){
        // The question's type string picks a QuestionType whose classType tells the interactor
        // which Answer subclass to build. An unknown type gives null, so nothing is fetched and
        // the list stays empty.
        QuestionType type = QuestionType.getQuestionType(mQuestion.getType());
        Class questionTypeClass = type != null ? type.classType : null;

        if (questionTypeClass != null) {
            new QuestionInteractor(getActivity()).getAnswers(mDialogId, mQuestion.getId(),
                    questionTypeClass, new QuestionInteractor.ExtraAnswersCallback() {
                @Override
                public void onFinished(List<Answer> answerList) {
                    // Keeps only answers whose display text is non-empty, using per-type rules
                    // that match the ones the adapter uses to show them.
                    List<Answer> nonEmptyList = new ArrayList<Answer>();
                    for (Answer answer : answerList) {
                       String answerString = null;

                        if (answer instanceof AnswerNumeric) {

                            // Numeric answers: with custom answers off and no custom text, the
                            // number itself is the text, so the answer is kept. With custom
                            // answers on and no custom text, the text is empty and the answer is
                            // dropped. Any custom text is used as it is. For example,
                            // allowCustomAnswer true with a null custom answer is dropped.
                            if(!mQuestion.isAllowCustomAnswer() && ((AnswerNumeric) answer).getCustomAnswer() == null){
                                answerString = String.valueOf(((AnswerNumeric) answer).getAnswer());
                            }else if(mQuestion.isAllowCustomAnswer() && ((AnswerNumeric) answer).getCustomAnswer() == null){
                                answerString = "";
                            }else{
                                answerString =((AnswerNumeric) answer).getCustomAnswer();
                            }

                        }else if(answer instanceof AnswerNumericArray){
                            answerString = ((AnswerNumericArray) answer).getCustomAnswer();
                        }else if(answer instanceof AnswerString){
                            // String answers use the fixed answer when custom answers are off and
                            // the custom text when they are on. An Answer subclass not listed here
                            // leaves answerString null, so it is dropped.
                            answerString = !mQuestion.isAllowCustomAnswer() ? ((AnswerString) answer).getAnswer() : ((AnswerString) answer).getCustomAnswer();
                        }else if(answer instanceof  AnswerStatement){
                            answerString = ((AnswerStatement) answer).getCustomAnswer();
                        }

                        if(!TextUtils.isEmpty(answerString)){
                            nonEmptyList.add(answer);
                        }
                    }

                    if(mQuestion.isAllowCustomAnswer()) mTitle.setText(R.string.other_answers);
                    // The filtered list goes into the host's cache under the question id, so a
                    // later view of the same question skips both the request and the filter.
                    if(getActivity() instanceof ActivityResults){
                        ((ActivityResults) getActivity()).addAnswersToCache(mQuestion.getId(), nonEmptyList);
                    }
                    FragmentResultBack.this.onRetrievedAnswers(nonEmptyList);

                }

                // An error or a cancel leaves the list as it was, which is empty on a first load.
                @Override
                public void onError() {

                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }

    /**
     * Replaces the contents of the list the adapter holds, then redraws every row.
     */
    private void onRetrievedAnswers(List<Answer> answers){
        answerList.clear();
        answerList.addAll(answers);

        mAdapter.notifyDataSetChanged();
    }

    class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.ViewHolder> {

        private List<Answer> answers = new ArrayList<>();

        /**
         * Keeps the caller's list itself, not a copy, so changes made in onRetrievedAnswers show
         * up here.
         */
        public AnswersAdapter(List<Answer> answers){
            this.answers = answers;
        }

        @Override
        public AnswersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_answer, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AnswersAdapter.ViewHolder viewHolder, int position) {
            // mItemView is the whole item view, so the text view is looked up inside it on every
            // bind.
            TextView textView = (TextView)viewHolder.mItemView.findViewById(R.id.text_answer_value);
            Answer answer = answers.get(position);

            String answerString = null;

            if (answer instanceof AnswerNumeric) {
                // This does not check allowCustomAnswer. After filtering, a numeric answer without
                // custom text remains only when custom answers are off, so it shows its number.
                if(((AnswerNumeric)answer).getCustomAnswer() == null){
                    answerString = String.valueOf(((AnswerNumeric)answer).getAnswer());
                }else{
                    answerString = ((AnswerNumeric)answer).getCustomAnswer();
                }
            }else if(answer instanceof AnswerNumericArray){
                answerString = ((AnswerNumericArray) answer).getCustomAnswer();
            }else if(answer instanceof AnswerString){
                // The same text the list was filtered on: the custom text where custom answers are
                // allowed.
                answerString = !mQuestion.isAllowCustomAnswer() ? ((AnswerString)answer).getAnswer() : ((AnswerString)answer).getCustomAnswer();
            }else if(answer instanceof  AnswerStatement){
                answerString = ((AnswerStatement)answer).getCustomAnswer();
            }

            // A null text leaves the text view unchanged.
            if(answerString != null){
                textView.setText(answerString);
            }
        }

        @Override
        public int getItemCount() {
            return answers.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row position.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * The inflated list_item_answer root, kept so onBindViewHolder can find the text view
             * inside it.
             */
            public View mItemView;

            public ViewHolder(View view){
                super(view);
                this.mItemView = view;
            }
        }
    }
}
