package com.iot.glb.utils;

/**
 * Click-statistics modules: each code is sent as "module" with the Statics service or with a
 * product/credit-card jump, so the server can tell where a visit came from.
 */
public enum StatisticsCode {
    // home
    HomeLab("1001"),            // home banner
    HotLoan("1002"),            // home hot product list
    HomeCreditCard("1003"),     // home credit cards
    BigGift("1004"),            // gift-bag pop-up
    MineMenu("1005"),           // Mine tab
    loanmenu("1006"),           // Loan tab / product search list
    // loans
    LoanSearch("2001"),         // product picked from a search
    FilterLoan("2002"),         // loan recommendation by filter
    QulilkLoan("2003"),         // quick loan suggestion
    HotQuilkLoan("2004"),       // hot quick-loan suggestion
    StudentLoan("2005"),        // student loan suggestion
    LoanPingtai("2006"),        // loan platform suggestion
    BigLoan("2007"),            // big loan
    CarLoan("2008"),            // car loan
    Apply("2009"),              // apply from the product detail
    Browse("2010"),             // browse history
    // credit cards
    CreditCardLoan("3001"),     // credit-card loans
    CreditCardSugguest("3002"), // suggested card
    CreditLab("3003"),          // card theme label
    BankList("3004"),           // card by bank
    Wanggou("3005"),            // online-shopping cards
    Sangwu("3006"),             // business cards
    CreditNew("3007"),          // new-customer cards
    GaoEquxian("3008"),         // high-limit cards
    GoRepayCredit("3009"),      // repay from the card loan page
    // my loans
    MineLoan("4001"),           // my applications
    JinduSearch("4002"),        // progress lookup
    Repay("4003"),              // repayment
    GoRepay("4004"),            // go to repay
    Jiaji("4005"),              // urge the review
    Liuyan("4006"),             // leave a message
    HelpCenter("4007"),         // help centre
    ApplyPhone("4008"),         // call the lender
    ApplyOther("4009"),         // apply for another product
    PersonMessage("4010"),      // personal data
    MineMessage("4011"),        // my messages
    Setting("4012");            // settings

    private final String no;

    StatisticsCode(String no) {
        this.no = no;
    }

    public String getNo() {
        return no;
    }
}
