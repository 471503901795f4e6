/*
 * Drives the home screen: two swipeable carousels, one paging 30 document categories and one
 * paging 20 legal-question topics, each page a two-column grid of up to four cells, plus buttons
 * for document creation, chat and the subscription flow. The creation and chat buttons first ask
 * BillingManager whether the user is premium or still has free use, and show its subscription
 * dialog otherwise. Tapping a topic opens a dialog of its questions, and picking one starts
 * ChatActivity with that question as an extra. Each carousel advances every three seconds through
 * a Handler runnable that onResume starts, onPause and onDestroy cancel, and every page selection
 * restarts.
 */
package com.braritix.ai_document;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    private ViewPager2 categoriesViewPager;
    private Handler nudgeHandler = new Handler();
    /**
     * Created during field initialization on the thread that constructs the activity, the main
     * thread, so this no-argument Handler posts to the main looper and its runnables may touch the
     * ViewPager2 directly.
     */
    private Handler autoSlideHandler = new Handler();
    /**
     * Delay in milliseconds before each automatic page advance; both carousels use it for the
     * first post in onResume, for every repost from their runnables, and for the restart after a
     * page is selected.
     */
    private static final long AUTO_SLIDE_DELAY = 3000;
    private static final long SWIPE_NUDGE_DELAY = 4000;


    /**
     * Null until setupCategories builds it near the end of onCreate; onResume, onPause and the
     * categories page callback all hand this reference to autoSlideHandler, so they rely on that
     * call having run first.
     */
    private Runnable autoSlideRunnable;
    private static final long AUTO_SLIDE_DURATION = 1000; // 1 second

    /**
     * setupSlider installs its adapter on this pager, so the field must be assigned from the
     * layout before that method runs.
     */
    private ViewPager2 sliderViewPager;
    private TabLayout indicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With decor fitting turned off the window draws its content behind the status and
        // navigation bars, so any spacing for those bars has to come from the layout or inset
        // handling rather than from the system.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Set the layout
        setContentView(R.layout.activity_home);

        // Initialize views
        categoriesViewPager = findViewById(R.id.categoriesViewPager);
        // Both pagers must be found here, before setupCategories and setupQuestions below install
        // adapters and callbacks on them.
        questionsViewPager = findViewById(R.id.questionsViewPager);

        // The listener's callbacks turn purchase results into toasts on this activity; setup
        // completion needs no action here.
        billingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingSetupComplete() {
            }

            @Override
            public void onPurchaseSuccess() {
                Toast.makeText(HomeActivity.this, "Subscription successful! Enjoy premium features", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPurchaseFailed() {
                Toast.makeText(HomeActivity.this, "Subscription failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSubscriptionRestored() {
                Toast.makeText(HomeActivity.this, "Premium subscription restored", Toast.LENGTH_SHORT).show();
            }
        });
        // The lambda reads the billingManager field when tapped, not when registered, so it uses
        // whatever instance the field holds at that moment.
        findViewById(R.id.btnCreateLegalDocs).setOnClickListener(v -> {
            // Premium users short-circuit past the free-quota check; everyone else reaches
            // MainActivity only while canGenerateFreeDoc allows it and otherwise sees the
            // subscription dialog instead.
            if (!billingManager.isPremium() && !billingManager.canGenerateFreeDoc()) {
                billingManager.showSubscriptionDialog(this);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        });

        // Apply same for Chat
        findViewById(R.id.btnChat).setOnClickListener(v -> {
            // Same gate as document creation, but the free allowance comes from canUseFreeChat, so
            // the document and chat quotas are checked separately.
            if (!billingManager.isPremium() && !billingManager.canUseFreeChat()) {
                billingManager.showSubscriptionDialog(this);
            } else {
                startActivity(new Intent(this, ChatActivity.class));
            }
        });
        // Setup auto-sliding for categories
        setupCategories();

        // Setup questions sliding
        setupQuestions();

        // Setup view all buttons
        findViewById(R.id.viewAllCategories).setOnClickListener(v -> {
            startActivity(new Intent(this, AllCategoriesActivity.class));
        });

        findViewById(R.id.viewAllQuestions).setOnClickListener(v -> {
            startActivity(new Intent(this, AllQuestionsActivity.class));
        });

        // Both views must be looked up before updateSubscriptionStatus, which writes to each of
        // them when the user is premium.
        tvSubscriptionStatus = findViewById(R.id.tvSubscriptionStatus);
        btnManageSubscription = findViewById(R.id.btnManageSubscription);
        // Called only here in onCreate, so the status text reflects what isPremium reports at
        // creation and is not redrawn by the purchase callbacks above, which only show toasts.
        updateSubscriptionStatus();

        // Opens the purchase flow whether or not the user is already premium; like the other click
        // handlers it reads the billingManager field at tap time.
        btnManageSubscription.setOnClickListener(v -> billingManager.launchSubscriptionFlow(this));

        billingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override public void onBillingSetupComplete() {}
            @Override public void onPurchaseSuccess() {}
            @Override public void onPurchaseFailed() {}
            @Override public void onSubscriptionRestored() {}
        });
    }

    /**
     * Picks the status text from isPremium: premium users get a fixed label and the button
     * relabelled for management, everyone else gets the free-tier string resource.
     */
    private void updateSubscriptionStatus() {
        if (billingManager.isPremium()) {
            tvSubscriptionStatus.setText("Premium Member");
            btnManageSubscription.setText("Manage Subscription");
        } else {
            // In this branch the button keeps whatever text the layout gave it, since only the
            // premium branch sets it.
            tvSubscriptionStatus.setText(R.string.free_tier_status);
        }
    }

    /**
     * Builds three banner items sharing one drawable and hands the list to a SliderAdapter by
     * reference, so any later change to the list would need the adapter notified before the pager
     * shows it.
     */
    private void setupSlider() {
        List<SliderItem> sliderItems = new ArrayList<>();
        sliderItems.add(new SliderItem("Generate Documents Easily", R.drawable.ic_finance));
        sliderItems.add(new SliderItem("100+ Legal Templates", R.drawable.ic_finance));
        sliderItems.add(new SliderItem("AI-Powered Assistance", R.drawable.ic_finance));

        SliderAdapter sliderAdapter = new SliderAdapter(sliderItems);
        sliderViewPager.setAdapter(sliderAdapter);
    }

    /**
     * Plain holder pairing a banner caption with a drawable resource id.
     */
    private static class SliderItem {
        String title;
        int imageRes;

        SliderItem(String title, int imageRes) {
            this.title = title;
            this.imageRes = imageRes;
        }
    }

    /**
     * Feeds SliderItem entries to a ViewPager2, one page per item; the page count is the list
     * size, so an empty list gives an empty pager.
     */
    private class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
        private List<SliderItem> items;

        SliderAdapter(List<SliderItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself; passing the
            // parent still lets the inflater apply the item layout's params.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_slider, parent, false);
            return new SliderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
            // Positions map one to one onto the list, so position 2 shows the third banner's
            // drawable and caption.
            SliderItem item = items.get(position);
            holder.imageView.setImageResource(item.imageRes);
            holder.textView.setText(item.title);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the image and caption views once per holder, so rebinding a recycled page only
         * sets its content.
         */
        class SliderViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView textView;

            SliderViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.sliderImage);
                textView = itemView.findViewById(R.id.sliderTitle);
            }
        }
    }

    /**
     * Defines the 30 document categories in display order, chunks them into pages, attaches the
     * paged adapter and sets up the timer that advances pages.
     */
    private void setupCategories() {
        List<Category> allCategories = new ArrayList<>();
        allCategories.add(new Category("Business Contracts", R.drawable.business));
        allCategories.add(new Category("Real Estate", R.drawable.realestate));
        allCategories.add(new Category("Employment", R.drawable.employement));
        allCategories.add(new Category("Intellectual Property", R.drawable.intellectual));
        allCategories.add(new Category("Financial Agreements", R.drawable.financial));
        allCategories.add(new Category("Personal and Family", R.drawable.personal));
        allCategories.add(new Category("Online/Digital", R.drawable.online));
        allCategories.add(new Category("Specialized Business", R.drawable.specialb));
        allCategories.add(new Category("Industry-Specific", R.drawable.industry));
        allCategories.add(new Category("Legal Notices", R.drawable.legal));
        allCategories.add(new Category("Government Compliance", R.drawable.government));
        allCategories.add(new Category("Education", R.drawable.education));
        allCategories.add(new Category("Transportation", R.drawable.car));
        allCategories.add(new Category("Agriculture", R.drawable.agri));
        allCategories.add(new Category("Technology", R.drawable.tech));
        allCategories.add(new Category("Media and Entertainment", R.drawable.media));
        allCategories.add(new Category("Nonprofit", R.drawable.donate));
        allCategories.add(new Category("Immigration", R.drawable.family));
        allCategories.add(new Category("Insurance", R.drawable.insurance));
        allCategories.add(new Category("E-commerce", R.drawable.commerce));
        allCategories.add(new Category("Personal Injury", R.drawable.bed));
        allCategories.add(new Category("Family Law", R.drawable.fam));
        allCategories.add(new Category("Consumer Protection", R.drawable.consumer));
        allCategories.add(new Category("Healthcare", R.drawable.health));
        allCategories.add(new Category("Manufacturing", R.drawable.industry));
        allCategories.add(new Category("Energy", R.drawable.energy));
        allCategories.add(new Category("Environmental", R.drawable.environment));
        allCategories.add(new Category("Sports", R.drawable.sport));
        allCategories.add(new Category("Hospitality", R.drawable.bell));
        allCategories.add(new Category("Automotive", R.drawable.auto));

        // Split into pages of 4 items each (2 columns x 2 rows)
        List<List<Category>> categoryPages = new ArrayList<>();
        // Steps i by 4 and caps the end at the list size, so 30 categories give starts 0, 4, ...,
        // 28 and eight pages, the last holding only items 28 and 29; a size divisible by 4 leaves
        // no short page, and an empty list gives no pages.
        for (int i = 0; i < allCategories.size(); i += 4) {
            int end = Math.min(i + 4, allCategories.size());
            // subList returns a view backed by allCategories rather than a copy, so each page
            // stays valid only while that list is not structurally modified; nothing here changes
            // it after this loop.
            categoryPages.add(allCategories.subList(i, end));
        }

        // Each element of categoryPages becomes one swipeable page, so this adapter reports eight
        // items.
        CategoriesPagerAdapter pagerAdapter = new CategoriesPagerAdapter(categoryPages);
        categoriesViewPager.setAdapter(pagerAdapter);

        // Auto-slide every 3 seconds
        categoriesViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Every selection, whether swiped by the user or made by the runnable, cancels all
                // pending posts of autoSlideRunnable and starts a fresh three-second wait, so a
                // manual swipe pushes the next automatic advance out instead of being followed by
                // one moments later.
                super.onPageSelected(position);
                // Reset auto-slide timer
                autoSlideHandler.removeCallbacks(autoSlideRunnable);
                autoSlideHandler.postDelayed(autoSlideRunnable, AUTO_SLIDE_DELAY);
            }
        });

        // Auto-slide logic
        autoSlideRunnable = new Runnable() {
            @Override
            public void run() {
                // Advances one page and wraps past the last: with eight pages, from index 7
                // nextItem becomes 8, meets the size check and resets to 0, so the carousel
                // smooth-scrolls back to the first page.
                int nextItem = categoriesViewPager.getCurrentItem() + 1;
                if (nextItem >= categoryPages.size()) nextItem = 0;
                categoriesViewPager.setCurrentItem(nextItem, true);
                // Reposting itself keeps the loop going until onPause or onDestroy removes it; the
                // page callback above may replace this post with its own countdown.
                autoSlideHandler.postDelayed(this, AUTO_SLIDE_DELAY);
            }
        };

    }

    /**
     * Loads the nudge animation resource and plays it on the categories pager as a whole, moving
     * the container rather than changing the selected page.
     */
    private void nudgeCategories() {
        Animation nudgeAnimation = AnimationUtils.loadAnimation(this, R.anim.nudge);
        categoriesViewPager.startAnimation(nudgeAnimation);
    }

    /**
     * Looked up in onCreate and then given its adapter, page callback and auto-advance runnable by
     * setupQuestions.
     */
    private ViewPager2 questionsViewPager;
    private RecyclerView questionsRecyclerView;
    private TabLayout questionsIndicator;
    private TabLayout categoryIndicator;
    /**
     * Separate Handler for the question carousel so each pager's runnable can be cancelled on its
     * own; like autoSlideHandler it is bound to the main looper when the activity is constructed.
     */
    private Handler questionsAutoSlideHandler = new Handler();
    /**
     * Assigned in setupQuestions; onResume, onPause and the questions page callback post or remove
     * it through this reference.
     */
    private Runnable questionsAutoSlideRunnable;
    /**
     * Set in onCreate and cleared in onDestroy; every billing check in this activity goes through
     * this field.
     */
    private BillingManager billingManager;
    private TextView tvSubscriptionStatus;
    /**
     * Relabelled only for premium users by updateSubscriptionStatus; its click launches the
     * subscription flow in every state.
     */
    private Button btnManageSubscription;

    /**
     * Builds 20 question topics of ten questions each, pages them four per page like the
     * categories, and wires the same reset-on-select auto-advance with its own handler and
     * runnable.
     */
    private void setupQuestions() {
        // Order here is display order: the first four topics fill the first page, and each topic's
        // question order is the order its dialog lists them in.
        List<QuestionCategory> questionCategories = new ArrayList<>();

        // Personal Injury Law
        questionCategories.add(new QuestionCategory("Personal Injury", Arrays.asList(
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

        // Family Law
        questionCategories.add(new QuestionCategory("Family Law", Arrays.asList(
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

        // Business Law
        questionCategories.add(new QuestionCategory("Business Law", Arrays.asList(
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

        // Real Estate Law
        questionCategories.add(new QuestionCategory("Real Estate", Arrays.asList(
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

        // Employment Law
        questionCategories.add(new QuestionCategory("Employment Law", Arrays.asList(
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

        // Criminal Law
        questionCategories.add(new QuestionCategory("Criminal Law", Arrays.asList(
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

        // Intellectual Property
        questionCategories.add(new QuestionCategory("Intellectual Property", Arrays.asList(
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

        // Immigration Law
        questionCategories.add(new QuestionCategory("Immigration", Arrays.asList(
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

        // Estate Planning
        questionCategories.add(new QuestionCategory("Estate Planning", Arrays.asList(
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

        // Bankruptcy
        questionCategories.add(new QuestionCategory("Bankruptcy", Arrays.asList(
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

        // Tax Law
        questionCategories.add(new QuestionCategory("Tax Law", Arrays.asList(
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

        // Consumer Protection
        questionCategories.add(new QuestionCategory("Consumer Protection", Arrays.asList(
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

        // Healthcare Law
        questionCategories.add(new QuestionCategory("Healthcare Law", Arrays.asList(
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

        // Technology Law
        questionCategories.add(new QuestionCategory("Technology Law", Arrays.asList(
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

        // Environmental Law
        questionCategories.add(new QuestionCategory("Environmental Law", Arrays.asList(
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

        // Education Law
        questionCategories.add(new QuestionCategory("Education Law", Arrays.asList(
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

        // Insurance Law
        questionCategories.add(new QuestionCategory("Insurance Law", Arrays.asList(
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

        // Entertainment Law
        questionCategories.add(new QuestionCategory("Entertainment Law", Arrays.asList(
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

        // International Law
        questionCategories.add(new QuestionCategory("International Law", Arrays.asList(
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

        // Elder Law
        questionCategories.add(new QuestionCategory("Elder Law", Arrays.asList(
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

        // Split into pages of 4 categories each (2 columns x 2 rows)
        List<List<QuestionCategory>> questionPages = new ArrayList<>();
        // Same chunking as the categories: 20 topics give starts 0, 4, 8, 12 and 16 and five full
        // pages, each a subList view of questionCategories that stays valid only while that list
        // is left unchanged.
        for (int i = 0; i < questionCategories.size(); i += 4) {
            int end = Math.min(i + 4, questionCategories.size());
            questionPages.add(questionCategories.subList(i, end));
        }

        // One pager page per chunk, so this adapter reports five items.
        QuestionsPagerAdapter pagerAdapter = new QuestionsPagerAdapter(questionPages);
        questionsViewPager.setAdapter(pagerAdapter);

        // Auto-sliding for questions
        questionsViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Restarts the questions countdown on every selection by cancelling all pending
                // posts of questionsAutoSlideRunnable first, so swipes and automatic advances both
                // push the next advance three seconds out.
                questionsAutoSlideHandler.removeCallbacks(questionsAutoSlideRunnable);
                questionsAutoSlideHandler.postDelayed(questionsAutoSlideRunnable, AUTO_SLIDE_DELAY);
            }
        });

        // Auto-sliding logic
        questionsAutoSlideRunnable = new Runnable() {
            @Override
            public void run() {
                // The bound comes from the adapter's item count at run time rather than a captured
                // list: with five pages, index 4 gives 5, which is not below 5, so it wraps to
                // page 0.
                int nextItem = questionsViewPager.getCurrentItem() + 1;
                if (nextItem >= questionsViewPager.getAdapter().getItemCount()) {
                    nextItem = 0;
                }
                questionsViewPager.setCurrentItem(nextItem, true);
                // Reschedules itself; onPause removes it and onResume posts it again.
                questionsAutoSlideHandler.postDelayed(this, AUTO_SLIDE_DELAY);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Drops the billing manager reference and clears every pending message and callback from
        // both slide handlers, since a null token matches all of them, so no advance runs against
        // a destroyed activity's views.
        super.onDestroy();
        if (billingManager != null) {
            billingManager = null;
        }
        autoSlideHandler.removeCallbacksAndMessages(null);
        questionsAutoSlideHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows a titled dialog whose body is a ListView of the topic's question texts; tapping a row
     * starts ChatActivity with that question while the dialog stays open behind it, and Close
     * dismisses it.
     */
    private void showQuestionsDialog(QuestionCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(category.name);

        // Create ListView for dialog
        ListView listView = new ListView(this);
        // Rows come from getQuestionTexts in the same order as category.questions, which is what
        // lets the click handler below index that list by row position.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1,
                getQuestionTexts(category.questions));
        listView.setAdapter(adapter);

        builder.setView(listView);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            String question = category.questions.get(position).text;
            Intent intent = new Intent(HomeActivity.this, ChatActivity.class);
            // The text travels under the extra key prefilledQuestion, which ChatActivity has to
            // read under the same key.
            intent.putExtra("prefilledQuestion", question);
            startActivity(intent);
        });

        // A null listener still dismisses the dialog, because AlertDialog buttons dismiss after
        // calling any listener they have.
        builder.setNegativeButton("Close", null);
        builder.show();
    }

    /**
     * Maps questions to their text one for one, keeping order; an empty list gives an empty list.
     */
    private List<String> getQuestionTexts(List<Question> questions) {
        List<String> texts = new ArrayList<>();
        for (Question q : questions) {
            texts.add(q.text);
        }
        return texts;
    }

    /**
     * One question topic: a display name and its questions; the lists built in setupQuestions come
     * from Arrays.asList, so they are fixed-size and reject adds and removes.
     */
    private static class QuestionCategory {
        String name;
        List<Question> questions;
        boolean expanded = false;

        QuestionCategory(String name, List<Question> questions) {
            this.name = name;
            this.questions = questions;
        }
    }

    /**
     * Wraps a single question's text, which is both shown in lists and sent to ChatActivity.
     */
    private static class Question {
        String text;

        Question(String text) {
            this.text = text;
        }
    }

    /**
     * Lists individual questions one row each and sends a tapped question to ChatActivity under
     * the same extra key the dialog uses.
     */
    private class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
        private List<Question> questions;

        QuestionAdapter(List<Question> questions) {
            this.questions = questions;
        }

        @NonNull
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_question, parent, false);
            return new QuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
            Question question = questions.get(position);
            holder.textView.setText(question.text);
            // The listener is set in bind and captures the question just bound, so a recycled row
            // always sends its current question rather than the one it showed before.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(HomeActivity.this, ChatActivity.class);
                intent.putExtra("prefilledQuestion", question.text);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }

        class QuestionViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            QuestionViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.questionText);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-advance starts three seconds after the activity comes to the foreground, including
        // the first time right after onCreate has built both runnables.
        autoSlideHandler.postDelayed(autoSlideRunnable, AUTO_SLIDE_DELAY);
        questionsAutoSlideHandler.postDelayed(questionsAutoSlideRunnable, AUTO_SLIDE_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping both runnables while the activity is out of the foreground keeps pages from
        // changing off screen; onResume posts them again.
        autoSlideHandler.removeCallbacks(autoSlideRunnable);
        questionsAutoSlideHandler.removeCallbacks(questionsAutoSlideRunnable);
    }

    /**
     * Outer adapter of the categories pager: each page holds a nested RecyclerView that shows one
     * chunk of up to four categories.
     */
    private class CategoriesPagerAdapter extends RecyclerView.Adapter<CategoriesPagerAdapter.CategoriesPageViewHolder> {
        private List<List<Category>> categoryPages;

        CategoriesPagerAdapter(List<List<Category>> categoryPages) {
            this.categoryPages = categoryPages;
        }

        @NonNull
        @Override
        public CategoriesPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_categories_page, parent, false);
            return new CategoriesPageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoriesPageViewHolder holder, int position) {
            // bind receives the chunk for this page, so page 7 gets the two-item final chunk.
            holder.bind(categoryPages.get(position));
        }

        @Override
        public int getItemCount() {
            return categoryPages.size();
        }

        class CategoriesPageViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView categoriesRecyclerView;

            CategoriesPageViewHolder(@NonNull View itemView) {
                super(itemView);
                categoriesRecyclerView = itemView.findViewById(R.id.categoriesRecyclerView);
                // The two-column grid is attached once per holder, because holders are reused
                // across pages and only the adapter changes on rebind; four items fill two rows,
                // two items fill one.
                categoriesRecyclerView.setLayoutManager(
                        new GridLayoutManager(itemView.getContext(), 2));
            }

            /**
             * Creates a fresh CategoryAdapter on every bind and swaps it onto the nested list,
             * replacing whatever page this recycled holder showed before.
             */
            void bind(List<Category> categories) {
                CategoryAdapter adapter = new CategoryAdapter(categories);
                categoriesRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Outer adapter of the questions pager, built like CategoriesPagerAdapter but with a nested
     * grid of QuestionCategory cells.
     */
    private class QuestionsPagerAdapter extends RecyclerView.Adapter<QuestionsPagerAdapter.QuestionsPageViewHolder> {
        private List<List<QuestionCategory>> questionPages;

        QuestionsPagerAdapter(List<List<QuestionCategory>> questionPages) {
            this.questionPages = questionPages;
        }

        @NonNull
        @Override
        public QuestionsPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_questions_page, parent, false);
            return new QuestionsPageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionsPageViewHolder holder, int position) {
            holder.bind(questionPages.get(position));
        }

        @Override
        public int getItemCount() {
            return questionPages.size();
        }

        class QuestionsPageViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView questionsRecyclerView;

            QuestionsPageViewHolder(@NonNull View itemView) {
                super(itemView);
                questionsRecyclerView = itemView.findViewById(R.id.questionsRecyclerView);
                // Grid of two columns set once per holder, so each page's four topics appear as
                // two rows.
                questionsRecyclerView.setLayoutManager(
                        new GridLayoutManager(itemView.getContext(), 2));
            }

            /**
             * A new QuestionCategoryAdapter per bind shows this page's topics and routes their
             * taps to showQuestionsDialog.
             */
            void bind(List<QuestionCategory> categories) {
                QuestionCategoryAdapter adapter = new QuestionCategoryAdapter(categories);
                questionsRecyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows each topic as a cell with its name and a shared chat icon; tapping a cell opens that
     * topic's questions dialog.
     */
    private class QuestionCategoryAdapter extends RecyclerView.Adapter<QuestionCategoryAdapter.ViewHolder> {
        private List<QuestionCategory> categories;

        QuestionCategoryAdapter(List<QuestionCategory> categories) {
            this.categories = categories;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_question_category, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(categories.get(position));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView categoryTitle;
            private ImageView categoryIcon;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                categoryTitle = itemView.findViewById(R.id.categoryTitle);
                categoryIcon = itemView.findViewById(R.id.categoryIcon);

                // The listener is attached once per holder and looks the topic up by
                // getAdapterPosition when tapped, so it follows whichever position the recycled
                // holder is bound to at that moment.
                itemView.setOnClickListener(v -> {
                    QuestionCategory category = categories.get(getAdapterPosition());
                    showQuestionsDialog(category);
                });
            }

            void bind(QuestionCategory category) {
                categoryTitle.setText(category.name);
                // Every topic gets the same chat drawable; only the title differs between cells.
                categoryIcon.setImageResource(R.drawable.chat);
            }
        }
    }
}
