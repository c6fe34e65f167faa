package com.dordeza.enums;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Countries with their ISO 3166-1 alpha-2, alpha-3 and numeric codes.
 */
public enum Country {

    /**
     * Abhasia
     */
    Abhasia("AB", "ABH", 9999),

    /**
     * Afghanistan
     */
    Afghanistan("AF", "AFG", 4),

    /**
     * Aland Islands
     */
    AlandIslands("AX", "ALA", 248),

    /**
     * Albania
     */
    Albania("AL", "ALB", 8),

    /**
     * Algeria
     */
    Algeria("DZ", "DZA", 12),

    /**
     * American Samoa
     */
    AmericanSamoa("AS", "ASM", 16),

    /**
     * Andorra
     */
    Andorra("AD", "AND", 20),

    /**
     * Angola
     */
    Angola("AO", "AGO", 24),

    /**
     * Anguilla
     */
    Anguilla("AI", "AIA", 660),

    /**
     * Antigua and Barbuda
     */
    AntiguaAndBarbuda("AG", "ATG", 28),

    /**
     * Argentina
     */
    Argentina("AR", "ARG", 32),

    /**
     * Armenia
     */
    Armenia("AM", "ARM", 51),

    /**
     * Aruba
     */
    Aruba("AW", "ABW", 533),

    /**
     * Australia
     */
    Australia("AU", "AUS", 36),

    /**
     * Austria
     */
    Austria("AT", "AUT", 40),

    /**
     * Azerbaijan
     */
    Azerbaijan("AZ", "AZE", 31),

    /**
     * Bahamas
     */
    Bahamas("BS", "BHS", 44),

    /**
     * Bahrain
     */
    Bahrain("BH", "BHR", 48),

    /**
     * Bangladesh
     */
    Bangladesh("BD", "BGD", 50),

    /**
     * Barbados
     */
    Barbados("BB", "BRB", 52),

    /**
     * Belarus
     */
    Belarus("BY", "BLR", 112),

    /**
     * Belgium
     */
    Belgium("BE", "BEL", 56),

    /**
     * Belize
     */
    Belize("BZ", "BLZ", 84),

    /**
     * Benin
     */
    Benin("BJ", "BEN", 204),

    /**
     * Bermuda
     */
    Bermuda("BM", "BMU", 60),

    /**
     * Bhutan
     */
    Bhutan("BT", "BTN", 64),

    /**
     * Bolivia, Plurinational State of
     */
    Bolivia("BO", "BOL", 68),

    /**
     * Bosnia and Herzegovina
     */
    BosniaAndHerzegovina("BA", "BIH", 70),

    /**
     * Botswana
     */
    Botswana("BW", "BWA", 72),

    /**
     * Bouvet Island
     */
    BouvetIsland("BV", "BVT", 74),

    /**
     * Brazil
     */
    Brazil("BR", "BRA", 76),

    /**
     * British Indian Ocean Territory
     */
    BritishIndianOceanTerritory("IO", "IOT", 86),

    /**
     * Virgin Islands, British
     */
    BritishVirginIslands("VG", "VGB", 92),

    /**
     * Brunei Darussalam
     */
    BruneiDarussalam("BN", "BRN", 96),

    /**
     * Bulgaria
     */
    Bulgaria("BG", "BGR", 100),

    /**
     * Burkina Faso
     */
    BurkinaFaso("BF", "BFA", 854),

    /**
     * Burundi
     */
    Burundi("BI", "BDI", 108),

    /**
     * Cambodia
     */
    Cambodia("KH", "KHM", 116),

    /**
     * Cameroon
     */
    Cameroon("CM", "CMR", 120),

    /**
     * Canada
     */
    Canada("CA", "CAN", 124),

    /**
     * Cabo Verde
     */
    CapeVerde("CV", "CPV", 132),

    /**
     * Cayman Islands
     */
    CaymanIslands("KY", "CYM", 136) ,

    /**
     * Croatia
     */
    Croatia("HR", "HRV", 191) ,

    /**
     * Cyprus
     */
    Cyprus("CY", "CYP", 196) ,

    /**
     * Czech Republic
     */
    CzechRepublic("CZ", "CZE", 203) ,

    /**
     * Denmark
     */
    Denmark("DK", "DNK", 208) ,


    /**
     * Ecuador
     */
    Ecuador("EC", "ECU", 218) ,

    /**
     * Egypt
     */
    Egypt("EG", "EGY", 818) ,

    /**
     * Estonia
     */
    Estonia("EE", "EST", 233) ,

    /**
     * Ethiopia
     */
    Ethiopia("ET", "ETH", 231) ,

    /**
     * Fiji
     */
    Fiji("FJ", "FJI", 242) ,

    /**
     * Finland
     */
    Finland("FI", "FIN", 246) ,

    /**
     * France
     */
    France("FR", "FRA", 250) ,


    /**
     * Gabon
     */
    Gabon("GA", "GAB", 266) ,

    /**
     * Georgia
     */
    Georgia("GE", "GEO", 268) ,

    /**
     * Germany
     */
    Germany("DE", "DEU", 276) ,

    /**
     * Ghana
     */
    Ghana("GH", "GHA", 288) ,

    /**
     * Greece
     */
    Greece("GR", "GRC", 300) ,

    /**
     * Hong Kong
     */
    HongKong("HK", "HKG", 344) ,

    /**
     * Hungary
     */
    Hungary("HU", "HUN", 348) ,

    /**
     * India
     */
    India("IN", "IND", 356) ,

    /**
     * Iran, Islamic Republic of
     */
    Iran("IR", "IRN", 364) ,

    /**
     * Iraq
     */
    Iraq("IQ", "IRQ", 368) ,

    /**
     * Israel
     */
    Israel("IL", "ISR", 376) ,

    /**
     * Italy
     */
    Italy("IT", "ITA", 380) ,


    /**
     * Japan
     */
    Japan("JP", "JPN", 392) ,

    /**
     * Kazakhstan
     */
    Kazakhstan("KZ", "KAZ", 398) ,

    /**
     * Korea, Democratic People's Republic of
     */
    KoreaNorth("KP", "PRK", 408) ,

    /**
     * Korea, Republic of
     */
    KoreaSouth("KR", "KOR", 410) ,

    /**
     * Kuwait
     */
    Kuwait("KW", "KWT", 414) ,

    /**
     * Kyrgyzstan
     */
    Kyrgyzstan("KG", "KGZ", 417) ,

    /**
     * Latvia
     */
    Latvia("LV", "LVA", 428) ,

    /**
     * Malaysia
     */
    Malaysia("MY", "MYS", 458) ,

    /**
     * Maldives
     */
    Maldives("MV", "MDV", 462) ,

    /**
     * Malta
     */
    Malta("MT", "MLT", 470) ,

    /**
     * Mexico
     */
    Mexico("MX", "MEX", 484) ,

    /**
     * Moldova, Republic of
     */
    Moldova("MD", "MDA", 498) ,

    /**
     * Mongolia
     */
    Mongolia("MN", "MNG", 496) ,

    /**
     * Netherlands
     */
    Netherlands("NL", "NLD", 528) ,

    /**
     * New Zealand
     */
    NewZealand("NZ", "NZL", 554) ,

    /**
     * Norway
     */
    Norway("NO", "NOR", 578) ,

    /**
     * Oman
     */
    Oman("OM", "OMN", 512) ,

    /**
     * Pakistan
     */
    Pakistan("PK", "PAK", 586) ,

    /**
     * Poland
     */
    Poland("PL", "POL", 616) ,

    /**
     * Portugal
     */
    Portugal("PT", "PRT", 620) ,

    /**
     * Romania
     */
    Romania("RO", "ROU", 642) ,

    /**
     * Russian Federation
     */
    RussianFederation("RU", "RUS", 643) ,

    /**
     * Saudi Arabia
     */
    SaudiArabia("SA", "SAU", 682) ,

    /**
     * Serbia
     */
    Serbia("RS", "SRB", 688) ,

    /**
     * Singapore
     */
    Singapore("SG", "SGP", 702) ,

    /**
     * Slovakia
     */
    Slovakia("SK", "SVK", 703) ,

    /**
     * Slovenia
     */
    Slovenia("SI", "SVN", 705) ,


    /**
     * Spain
     */
    Spain("ES", "ESP", 724) ,

    /**
     * Sweden
     */
    Sweden("SE", "SWE", 752) ,

    /**
     * Switzerland
     */
    Switzerland("CH", "CHE", 756) ,

    /**
     *  Syrian Arab Republic
     */
    SyrianArabRepublic("SY", "SYR", 760) ,

    /**
     *  Taiwan, Province of China
     */
    Taiwan("TW", "TWN", 158) ,

    /**
     *  Tajikistan
     */
    Tajikistan("TJ", "TJK", 762) ,

    /**
     *  Thailand
     */
    Thailand("TH", "THA", 764) ,

    /**
     * Tunisia
     */
    Tunisia("TN", "TUN", 788) ,

    /**
     * Turkey
     */
    Turkey("TR", "TUR", 792) ,

    /**
     *  Turkmenistan
     */
    Turkmenistan("TM", "TKM", 795) ,

    /**
     *  United Arab Emirates
     */
    UnitedArabEmirates("AE", "ARE", 784) ,

    /**
     * United Kingdom
     */
    UnitedKingdom("GB", "GBR", 826) ,

    /**
     * United States of America
     */
    UnitedStatesOfAmerica("US", "USA", 840) ,

    /**
     * Uruguay
     */
    Uruguay("UY", "URY", 858) ,

    /**
     * Uzbekistan
     */
    Uzbekistan("UZ", "UZB", 860) ,

    /**
     * Venezuela (Bolivarian Republic of)
     */
    Venezuela("VE", "VEN", 862) ,

    /**
     * Viet Nam
     */
    VietNam("VN", "VNM", 704) ,

    /**
     * Yemen
     */
    Yemen("YE", "YEM", 887) ,

    /**
     *  Zambia
     */
    Zambia("ZM", "ZMB", 894) ,

    /**
     *  Zimbabwe
     */
    Zimbabwe("ZW", "ZWE", 716);

    /**
     * The alpha-2 code is the only field looked up by getCountryByIsoAlpha2.
     */
    private final String mIsoAlpha2;
    private final String mIsoAlpha3;
    private final int mNumericCode;

    Country(String pIsoAlpha2, String pIsoAlpha3, int pNumericCode) {
        this.mIsoAlpha2 = pIsoAlpha2;
        this.mIsoAlpha3 = pIsoAlpha3;
        this.mNumericCode = pNumericCode;
    }

    @NonNull
    public String getIsoAlpha2() {
        return mIsoAlpha2;
    }

    @NonNull
    public String getIsoAlpha3() {
        return mIsoAlpha3;
    }

    public int getNumericCode() {
        return mNumericCode;
    }

    /**
     * Scans all constants in declaration order and returns the first whose alpha-2 code matches,
     * ignoring case ("de" finds Germany). Returns null when none match. A null argument also gives
     * null, since equalsIgnoreCase(null) is false.
     */
    @Nullable
    Country getCountryByIsoAlpha2(@NonNull String pIsoAlpha2) {
        for (Country country : Country.values()) {
            if (country.getIsoAlpha2().equalsIgnoreCase(pIsoAlpha2)) {
                return country;
            }
        }
        return null;
    }
}
