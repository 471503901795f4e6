package com.braritix.ai_document;

public final class R {
    private R() {}
    public static final class anim {
        public static int nudge=0x7f01002c;
        private anim() {}
    }
    public static final class array {
        public static int agriculture_docs=0x7f030000;
        public static int automotive_docs=0x7f030001;
        public static int business_contracts_docs=0x7f030002;
        public static int consumer_protection_docs=0x7f030003;
        public static int doc_categories=0x7f030004;
        public static int ecommerce_docs=0x7f030005;
        public static int education_docs=0x7f030006;
        public static int employment_docs=0x7f030007;
        public static int energy_docs=0x7f030008;
        public static int environmental_docs=0x7f030009;
        public static int family_law_docs=0x7f03000a;
        public static int financial_agreements_docs=0x7f03000b;
        public static int government_compliance_docs=0x7f03000c;
        public static int healthcare_docs=0x7f03000d;
        public static int hospitality_docs=0x7f03000e;
        public static int immigration_docs=0x7f03000f;
        public static int industry_specific_docs=0x7f030010;
        public static int insurance_docs=0x7f030011;
        public static int intellectual_property_docs=0x7f030012;
        public static int legal_notices_docs=0x7f030013;
        public static int manufacturing_docs=0x7f030014;
        public static int media_entertainment_docs=0x7f030015;
        public static int nonprofit_docs=0x7f030016;
        public static int online_digital_docs=0x7f030017;
        public static int personal_and_family_docs=0x7f030018;
        public static int personal_injury_docs=0x7f030019;
        public static int real_estate_docs=0x7f03001a;
        public static int specialized_business_docs=0x7f03001b;
        public static int sports_docs=0x7f03001c;
        public static int technology_docs=0x7f03001d;
        public static int transportation_docs=0x7f03001e;
        private array() {}
    }
    public static final class color {
        public static int black=0x7f060021;
        public static int cardBackground=0x7f06002c;
        public static int card_stroke=0x7f06002d;
        public static int colorAccent=0x7f060032;
        public static int primary=0x7f0602fe;
        public static int primary_dark=0x7f0602ff;
        public static int primary_light=0x7f060302;
        public static int purple_200=0x7f060309;
        public static int purple_500=0x7f06030a;
        public static int purple_700=0x7f06030b;
        public static int teal_200=0x7f060318;
        public static int teal_700=0x7f060319;
        public static int white=0x7f06031c;
        private color() {}
    }
    public static final class dimen {
        public static int card_margin=0x7f070052;
        public static int grid_spacing=0x7f070094;
        private dimen() {}
    }
    public static final class drawable {
        public static int agri=0x7f080078;
        public static int auto=0x7f080079;
        public static int baseline_api_24=0x7f08007c;
        public static int baseline_arrow_back_24=0x7f08007d;
        public static int baseline_arrow_circle_down_24=0x7f08007e;
        public static int baseline_arrow_forward_24=0x7f08007f;
        public static int baseline_auto_awesome_24=0x7f080080;
        public static int baseline_bug_report_24=0x7f080081;
        public static int baseline_circle_notifications_24=0x7f080082;
        public static int baseline_create_24=0x7f080083;
        public static int baseline_done_24=0x7f080084;
        public static int bed=0x7f080085;
        public static int bell=0x7f080086;
        public static int bg_best_value=0x7f080087;
        public static int bg_dialog=0x7f080088;
        public static int bg_gradient=0x7f080089;
        public static int bg_legal_pattern=0x7f08008a;
        public static int business=0x7f080093;
        public static int car=0x7f080094;
        public static int chat=0x7f080095;
        public static int chat_bubble_bot=0x7f080096;
        public static int chat_bubble_user=0x7f080097;
        public static int commerce=0x7f080098;
        public static int consumer=0x7f0800ac;
        public static int contract=0x7f0800ad;
        public static int donate=0x7f0800b3;
        public static int education=0x7f0800b4;
        public static int employement=0x7f0800b5;
        public static int energy=0x7f0800b6;
        public static int environment=0x7f0800b7;
        public static int fam=0x7f0800b8;
        public static int family=0x7f0800b9;
        public static int financial=0x7f0800ba;
        public static int government=0x7f0800bd;
        public static int health=0x7f0800be;
        public static int ic_finance=0x7f0800c8;
        public static int ic_launcher_background=0x7f0800ca;
        public static int ic_launcher_foreground=0x7f0800cb;
        public static int ic_pattern_legal=0x7f0800d3;
        public static int ic_report=0x7f0800d4;
        public static int industry=0x7f0800d7;
        public static int insurance=0x7f0800d8;
        public static int intellectual=0x7f0800d9;
        public static int legal=0x7f0800da;
        public static int media=0x7f0800f0;
        public static int online=0x7f080124;
        public static int outline_article_24=0x7f080125;
        public static int personal=0x7f080126;
        public static int realestate=0x7f080127;
        public static int specialb=0x7f080128;
        public static int sport=0x7f080129;
        public static int tech=0x7f08012a;
        private drawable() {}
    }
    public static final class font {
        public static int robotocondensed=0x7f090000;
        private font() {}
    }
    public static final class id {
        public static int btnChat=0x7f0a005a;
        public static int btnCreateLegalDocs=0x7f0a005b;
        public static int btnManageSubscription=0x7f0a005c;
        public static int btnWeekly=0x7f0a005d;
        public static int btnYearly=0x7f0a005e;
        public static int cancelButton=0x7f0a0060;
        public static int cardWeekly=0x7f0a0062;
        public static int cardYearly=0x7f0a0063;
        public static int categoriesRecyclerView=0x7f0a0064;
        public static int categoriesViewPager=0x7f0a0065;
        public static int categoryIcon=0x7f0a0066;
        public static int categoryImage=0x7f0a0067;
        public static int categoryName=0x7f0a0068;
        public static int categorySpinner=0x7f0a0069;
        public static int categoryTitle=0x7f0a006a;
        public static int chatRecyclerView=0x7f0a0072;
        public static int dialogTitle=0x7f0a0095;
        public static int docTypeIcon=0x7f0a009d;
        public static int docTypeLayout=0x7f0a009e;
        public static int docTypeName=0x7f0a009f;
        public static int docTypeSpinner=0x7f0a00a0;
        public static int docTypesRecyclerView=0x7f0a00a1;
        public static int dynamicFieldsContainer=0x7f0a00a9;
        public static int etDocumentContent=0x7f0a00b7;
        public static int fabEdit=0x7f0a00bb;
        public static int fabSave=0x7f0a00bc;
        public static int generateBtn=0x7f0a00cd;
        public static int generateButton=0x7f0a00ce;
        public static int jurisdictionLayout=0x7f0a00eb;
        public static int keyPointsLayout=0x7f0a00ec;
        public static int languageLayout=0x7f0a00ee;
        public static int messageContainer=0x7f0a0113;
        public static int messageInput=0x7f0a0114;
        public static int messageText=0x7f0a0115;
        public static int progressBar=0x7f0a0166;
        public static int questionText=0x7f0a0169;
        public static int questionsRecyclerView=0x7f0a016a;
        public static int questionsViewPager=0x7f0a016b;
        public static int reportButton=0x7f0a016f;
        public static int sendButton=0x7f0a018f;
        public static int sliderImage=0x7f0a0197;
        public static int sliderTitle=0x7f0a0198;
        public static int subjectInput=0x7f0a01b0;
        public static int submitButton=0x7f0a01b2;
        public static int subscriptionContainer=0x7f0a01b4;
        public static int titleText=0x7f0a01d6;
        public static int toolbar=0x7f0a01d9;
        public static int tvRestore=0x7f0a01e8;
        public static int tvSubscriptionStatus=0x7f0a01e9;
        public static int tvWeeklyPrice=0x7f0a01ea;
        public static int tvYearlyPrice=0x7f0a01eb;
        public static int viewAllCategories=0x7f0a01f1;
        public static int viewAllQuestions=0x7f0a01f2;
        private id() {}
    }
    public static final class layout {
        public static int activity_all_categories=0x7f0d001c;
        public static int activity_all_questions=0x7f0d001d;
        public static int activity_chat=0x7f0d001e;
        public static int activity_custom_document=0x7f0d001f;
        public static int activity_document=0x7f0d0020;
        public static int activity_document_types=0x7f0d0021;
        public static int activity_home=0x7f0d0022;
        public static int activity_main=0x7f0d0023;
        public static int activity_subscription=0x7f0d0024;
        public static int dialog_report=0x7f0d0035;
        public static int dialog_subscription_options=0x7f0d0036;
        public static int item_categories_page=0x7f0d0039;
        public static int item_category=0x7f0d003a;
        public static int item_chat_message=0x7f0d003b;
        public static int item_document_type=0x7f0d003c;
        public static int item_question=0x7f0d003d;
        public static int item_question_category=0x7f0d003e;
        public static int item_questions_page=0x7f0d003f;
        public static int item_slider=0x7f0d0040;
        private layout() {}
    }
    public static final class mipmap {
        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_round=0x7f0f0001;
        private mipmap() {}
    }
    public static final class string {
        public static int app_name=0x7f12001c;
        public static int cancel_button=0x7f12002b;
        public static int free_tier_status=0x7f120047;
        public static int manage_subscription_button=0x7f12005b;
        public static int premium_member_status=0x7f1200b5;
        public static int subscribe_button=0x7f1200bd;
        public static int subscription_failed=0x7f1200be;
        public static int subscription_required_message=0x7f1200bf;
        public static int subscription_required_title=0x7f1200c0;
        public static int subscription_restored=0x7f1200c1;
        public static int subscription_success=0x7f1200c2;
        public static int upgrade_button=0x7f1200c3;
        private string() {}
    }
    public static final class style {
        public static int Theme_Docs=0x7f130227;
        private style() {}
    }
    public static final class xml {
        public static int backup_rules=0x7f150000;
        public static int data_extraction_rules=0x7f150002;
        private xml() {}
    }
}
