/*
 * Shows twenty law topics in a two-column grid, each topic carrying a fixed list of ten sample
 * questions. onCreate asks getAllQuestionCategories for the data, which is built entirely from
 * string literals each time it is called. It then wires the result into a RecyclerView through a
 * QuestionCategoryAdapter. No state is kept in fields; the category list reaches the view only
 * through the adapter.
 */
package com.braritix.ai_document;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declares no fields and overrides only onCreate, so everything on screen comes from the list
 * built in getAllQuestionCategories, and a rebuilt activity shows exactly the same content.
 */
public class AllQuestionsActivity extends AppCompatActivity {

    /**
     * The steps run in a fixed order: window setup, inflation, data building, then view wiring.
     * The data step does not depend on the views and could run earlier, but the RecyclerView
     * lookup must follow setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This has to precede everything else here; AppCompatActivity initialises its delegate in
        // this call and the framework rejects an activity that skips it.
        super.onCreate(savedInstanceState);
        // With false, the layout extends under the system bars, so the layout resource must supply
        // any top and bottom padding for the grid to stay clear of them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // This inflates the view tree that findViewById searches below; calling findViewById
        // before this would return null.
        setContentView(R.layout.activity_all_questions);

        // This builds the data before touching any view, allocating twenty QuestionCategory
        // objects and two hundred Question objects on the main thread on every onCreate, including
        // each time the activity is recreated.
        List<QuestionCategory> allQuestionCategories = getAllQuestionCategories();

        // The id must exist in activity_all_questions, or recyclerView is null and the next line
        // throws a NullPointerException.
        RecyclerView recyclerView = findViewById(R.id.questionsRecyclerView);
        // Two spans in a vertical grid give twenty tiles in ten rows; e.g. the "Category 12"
        // entry, Consumer Protection, is at index 11, so it sits in row 5, right column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is given the outer ArrayList itself, so the adapter and this activity refer
        // to the same list instance.
        QuestionCategoryAdapter adapter = new QuestionCategoryAdapter(allQuestionCategories);
        // The RecyclerView lays out nothing until it has both a layout manager and an adapter;
        // here both are set before the first layout pass.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns a new, mutable ArrayList of twenty categories in a fixed order, each holding exactly
     * ten Question objects built from literal strings. The numbered "Category N" comments match
     * list index N - 1. Each inner list comes from Arrays.asList, so it is fixed-size and backed
     * by the argument array: set works, but add or remove throws UnsupportedOperationException.
     * The outer list has no such limit. Titles are independent literals from those in
     * AllCategoriesActivity; e.g. "Business Law" here versus "Business Contracts" there, while
     * "Real Estate" matches in both.
     */
    private List<QuestionCategory> getAllQuestionCategories() {
        // This starts with default capacity and grows as the twenty add calls append, keeping
        // insertion order as display order.
        List<QuestionCategory> allCategories = new ArrayList<>();

        // Category 1: Personal Injury
        allCategories.add(new QuestionCategory("Personal Injury", Arrays.asList(
                new Question("How do I prove liability for my injuries?"),
                new Question("What types of damages can I claim in a personal injury case?"),
                new Question("How long do I have to file a personal injury lawsuit?"),
                new Question("What should I do immediately after an accident?"),
                new Question("How is pain and suffering calculated?"),
                new Question("Should I accept the insurance company's first settlement offer?"),
                new Question("What if I was partially at fault for the accident?"),
                new Question("How long does a personal injury case typically take?"),
                new Question("What's the difference between economic and non-economic damages?"),
                new Question("Do I need a lawyer for my personal injury claim?")
        )));

        // Category 2: Family Law
        allCategories.add(new QuestionCategory("Family Law", Arrays.asList(
                new Question("What are the grounds for divorce in my state?"),
                new Question("How is child custody determined?"),
                new Question("What factors affect alimony/spousal support?"),
                new Question("How is marital property divided in a divorce?"),
                new Question("What's the difference between legal and physical custody?"),
                new Question("How can I modify a child support order?"),
                new Question("What is a prenuptial agreement and do I need one?"),
                new Question("How does mediation work in divorce cases?"),
                new Question("What are parental rights and responsibilities?"),
                new Question("How does domestic violence affect divorce proceedings?")
        )));

        // Category 3: Business Law
        allCategories.add(new QuestionCategory("Business Law", Arrays.asList(
                new Question("What legal structure is best for my new business?"),
                new Question("What should be included in a partnership agreement?"),
                new Question("How do I protect my business name and logo?"),
                new Question("What are the key elements of an employment contract?"),
                new Question("What legal requirements apply to firing an employee?"),
                new Question("How can I protect my business from lawsuits?"),
                new Question("What contracts do I need for independent contractors?"),
                new Question("What are the legal requirements for business licenses?"),
                new Question("How do I handle a breach of contract?"),
                new Question("What legal issues should I consider when selling my business?")
        )));

        // Category 4: Real Estate
        allCategories.add(new QuestionCategory("Real Estate", Arrays.asList(
                new Question("What should I look for in a real estate contract?"),
                new Question("What are my rights as a tenant?"),
                new Question("How does the home buying process work?"),
                new Question("What are closing costs and who pays them?"),
                new Question("What is title insurance and do I need it?"),
                new Question("Can I break my lease early?"),
                new Question("What are the legal requirements for evicting a tenant?"),
                new Question("What disclosures are sellers required to make?"),
                new Question("How do property taxes work?"),
                new Question("What are the legal implications of co-signing a mortgage?")
        )));

        // Category 5: Employment Law
        allCategories.add(new QuestionCategory("Employment Law", Arrays.asList(
                new Question("What constitutes wrongful termination?"),
                new Question("What are my rights regarding overtime pay?"),
                new Question("Can my employer monitor my work communications?"),
                new Question("What should I do about workplace discrimination?"),
                new Question("What is considered sexual harassment in the workplace?"),
                new Question("Am I entitled to breaks and meal periods?"),
                new Question("What are my rights under FMLA?"),
                new Question("Can I be fired for filing a workers' compensation claim?"),
                new Question("What is the difference between exempt and non-exempt employees?"),
                new Question("What should I know about non-compete agreements?")
        )));

        // Category 6: Criminal Law
        allCategories.add(new QuestionCategory("Criminal Law", Arrays.asList(
                new Question("What should I do if I'm arrested?"),
                new Question("What's the difference between a misdemeanor and felony?"),
                new Question("Should I talk to the police without a lawyer?"),
                new Question("How does bail work?"),
                new Question("What are my rights during a police search?"),
                new Question("What is plea bargaining?"),
                new Question("What happens at an arraignment?"),
                new Question("Can I get my criminal record expunged?"),
                new Question("What are the possible defenses to criminal charges?"),
                new Question("What's the difference between probation and parole?")
        )));

        // Category 7: Intellectual Property
        allCategories.add(new QuestionCategory("Intellectual Property", Arrays.asList(
                new Question("How do I copyright my work?"),
                new Question("What's the difference between copyright and trademark?"),
                new Question("How do I patent an invention?"),
                new Question("What constitutes trademark infringement?"),
                new Question("How can I protect my trade secrets?"),
                new Question("What is fair use in copyright law?"),
                new Question("How do I license my intellectual property?"),
                new Question("What should I do if someone infringes on my IP rights?"),
                new Question("How long does copyright protection last?"),
                new Question("What are the benefits of registering a trademark?")
        )));

        // Category 8: Immigration
        allCategories.add(new QuestionCategory("Immigration", Arrays.asList(
                new Question("What are the different types of visas available?"),
                new Question("How do I apply for a green card?"),
                new Question("What is the process for becoming a U.S. citizen?"),
                new Question("What are the requirements for asylum?"),
                new Question("How can I sponsor a family member for immigration?"),
                new Question("What should I do if I receive a deportation notice?"),
                new Question("What are the rights of undocumented immigrants?"),
                new Question("How does marriage to a U.S. citizen affect immigration status?"),
                new Question("What is DACA and who qualifies?"),
                new Question("How do I check my immigration case status?")
        )));

        // Category 9: Estate Planning
        allCategories.add(new QuestionCategory("Estate Planning", Arrays.asList(
                new Question("What documents are needed for basic estate planning?"),
                new Question("What's the difference between a will and a trust?"),
                new Question("How do I choose an executor for my will?"),
                new Question("What is probate and how can I avoid it?"),
                new Question("How often should I update my will?"),
                new Question("What is a living will/advance healthcare directive?"),
                new Question("How does power of attorney work?"),
                new Question("What happens if I die without a will?"),
                new Question("How are estate taxes calculated?"),
                new Question("Can I write my own will without a lawyer?")
        )));

        // Category 10: Bankruptcy
        allCategories.add(new QuestionCategory("Bankruptcy", Arrays.asList(
                new Question("What are the different types of bankruptcy?"),
                new Question("Will bankruptcy erase all my debts?"),
                new Question("How does bankruptcy affect my credit score?"),
                new Question("What property can I keep if I file for bankruptcy?"),
                new Question("What is the means test for bankruptcy?"),
                new Question("How long does bankruptcy stay on my credit report?"),
                new Question("Can I file for bankruptcy without a lawyer?"),
                new Question("What debts survive bankruptcy?"),
                new Question("How often can I file for bankruptcy?"),
                new Question("What are alternatives to bankruptcy?")
        )));

        // Category 11: Tax Law
        allCategories.add(new QuestionCategory("Tax Law", Arrays.asList(
                new Question("What deductions can I claim on my taxes?"),
                new Question("What should I do if I can't pay my taxes?"),
                new Question("How do I handle an IRS audit?"),
                new Question("What are the tax implications of working as an independent contractor?"),
                new Question("How do capital gains taxes work?"),
                new Question("What is the difference between tax evasion and tax avoidance?"),
                new Question("What records should I keep for tax purposes?"),
                new Question("How do I amend a tax return?"),
                new Question("What are the tax benefits of home ownership?"),
                new Question("How does marriage affect my taxes?")
        )));

        // Category 12: Consumer Protection
        allCategories.add(new QuestionCategory("Consumer Protection", Arrays.asList(
                new Question("What are my rights when returning a purchase?"),
                new Question("How do I dispute a credit card charge?"),
                new Question("What should I do about false advertising?"),
                new Question("What protections do I have against debt collectors?"),
                new Question("How do I report a scam or fraud?"),
                new Question("What are my rights regarding defective products?"),
                new Question("How do I protect myself from identity theft?"),
                new Question("What should I know about lemon laws?"),
                new Question("What are my rights regarding warranties?"),
                new Question("How do I file a complaint against a business?")
        )));

        // Category 13: Healthcare Law
        allCategories.add(new QuestionCategory("Healthcare Law", Arrays.asList(
                new Question("What are my rights regarding medical privacy (HIPAA)?"),
                new Question("Can I access my medical records?"),
                new Question("What should I do about medical billing errors?"),
                new Question("What are my rights regarding insurance coverage denials?"),
                new Question("How does Medicaid eligibility work?"),
                new Question("What are advance directives and living wills?"),
                new Question("What constitutes medical malpractice?"),
                new Question("What are my rights regarding mental health treatment?"),
                new Question("How do I appeal a denied insurance claim?"),
                new Question("What are the legal requirements for patient consent?")
        )));

        // Category 14: Technology Law
        allCategories.add(new QuestionCategory("Technology Law", Arrays.asList(
                new Question("What should be included in a software license agreement?"),
                new Question("How do I protect my app or website legally?"),
                new Question("What are the legal requirements for data privacy?"),
                new Question("What constitutes copyright infringement online?"),
                new Question("How do terms of service agreements work?"),
                new Question("What are the legal implications of AI technology?"),
                new Question("How do I handle a data breach legally?"),
                new Question("What are the legal requirements for e-commerce?"),
                new Question("How do cryptocurrency regulations work?"),
                new Question("What are the legal considerations for cloud computing?")
        )));

        // Category 15: Environmental Law
        allCategories.add(new QuestionCategory("Environmental Law", Arrays.asList(
                new Question("What are my rights regarding environmental hazards?"),
                new Question("How do I report environmental violations?"),
                new Question("What regulations apply to my small business?"),
                new Question("What is the Clean Air Act and how does it affect me?"),
                new Question("What are my rights regarding contaminated property?"),
                new Question("How do environmental impact assessments work?"),
                new Question("What are the legal requirements for waste disposal?"),
                new Question("How do I challenge an environmental regulation?"),
                new Question("What protections exist for endangered species?"),
                new Question("What are the legal aspects of climate change policies?")
        )));

        // Category 16: Education Law
        allCategories.add(new QuestionCategory("Education Law", Arrays.asList(
                new Question("What are my rights regarding special education services?"),
                new Question("How do I handle school disciplinary actions?"),
                new Question("What are the legal requirements for homeschooling?"),
                new Question("What should I know about student privacy rights?"),
                new Question("How do I address bullying or discrimination at school?"),
                new Question("What are my rights regarding school records?"),
                new Question("How does Title IX affect students?"),
                new Question("What are the legal aspects of student loans?"),
                new Question("What should I know about college admission policies?"),
                new Question("How do I file a complaint against a school?")
        )));

        // Category 17: Insurance Law
        allCategories.add(new QuestionCategory("Insurance Law", Arrays.asList(
                new Question("What should I do if my insurance claim is denied?"),
                new Question("How do I dispute an insurance settlement?"),
                new Question("What coverage am I legally required to have?"),
                new Question("What is bad faith insurance?"),
                new Question("How do pre-existing conditions affect coverage?"),
                new Question("What are my rights regarding health insurance cancellations?"),
                new Question("How does liability insurance work?"),
                new Question("What should I know about life insurance policies?"),
                new Question("How do deductibles and copays work legally?"),
                new Question("What are the legal requirements for flood insurance?")
        )));

        // Category 18: Entertainment Law
        allCategories.add(new QuestionCategory("Entertainment Law", Arrays.asList(
                new Question("What should be in an artist or performer contract?"),
                new Question("How do I protect my creative work legally?"),
                new Question("What are the legal aspects of royalties?"),
                new Question("How do talent releases work?"),
                new Question("What should I know about music sampling laws?"),
                new Question("How do I negotiate a publishing deal?"),
                new Question("What are the legal requirements for film production?"),
                new Question("How do I protect my brand as an influencer?"),
                new Question("What should be in a recording contract?"),
                new Question("How do copyright laws apply to streaming content?")
        )));

        // Category 19: International Law
        allCategories.add(new QuestionCategory("International Law", Arrays.asList(
                new Question("What are my rights when traveling abroad?"),
                new Question("How do international business contracts work?"),
                new Question("What should I know about extradition laws?"),
                new Question("How do I handle international child custody issues?"),
                new Question("What are the legal aspects of international adoption?"),
                new Question("How do international trade laws work?"),
                new Question("What are my rights regarding dual citizenship?"),
                new Question("How does international tax law affect me?"),
                new Question("What should I know about international human rights laws?"),
                new Question("How do I resolve international legal disputes?")
        )));

        // Category 20: Elder Law
        allCategories.add(new QuestionCategory("Elder Law", Arrays.asList(
                new Question("What legal documents do seniors need?"),
                new Question("How does Medicaid planning work?"),
                new Question("What are my rights in a nursing home?"),
                new Question("How do I protect against elder financial abuse?"),
                new Question("What is guardianship and how does it work?"),
                new Question("How do I plan for long-term care?"),
                new Question("What are the legal aspects of reverse mortgages?"),
                new Question("How does Social Security disability work for seniors?"),
                new Question("What should I know about Medicare coverage?"),
                new Question("How do I challenge a will or trust as a beneficiary?")
        )));

        // Each call hands back a freshly built list, so changes a caller makes to it never leak
        // into a later call's result.
        return allCategories;
    }
}
