/*
 * Maps the first three digits of a product code to a country code by scanning a table of inclusive
 * prefix ranges in order. Each entry reads "low-high code", and the first entry whose range holds
 * the prefix wins.
 */
package barcode;

/**
 * Finds the country of the GS1 prefix (first three digits) of an EAN-13 / UPC-A code.
 */
final class CountryCodeFinder {
    /**
     * Parsing relies on fixed positions in each entry: the low bound at characters 0-2, the high
     * bound at 4-6, and the code from 8 on.
     */
    private static final String[] PREFIXES = {
            "000-019 US/CA", "030-039 US", "060-139 US/CA", "300-379 FR", "380-380 BG", "383-383 SI",
            "385-385 HR", "387-387 BA", "400-440 DE", "450-459 JP", "460-469 RU", "471-471 TW", "474-474 EE",
            "475-475 LV", "476-476 AZ", "477-477 LT", "478-478 UZ", "479-479 LK", "480-480 PH", "481-481 BY",
            "482-482 UA", "484-484 MD", "485-485 AM", "486-486 GE", "487-487 KZ", "489-489 HK", "490-499 JP",
            "500-509 GB", "520-520 GR", "528-528 LB", "529-529 CY", "531-531 MK", "535-535 MT", "539-539 IE",
            "540-549 BE/LU", "560-560 PT", "569-569 IS", "570-579 DK", "590-590 PL", "594-594 RO",
            "599-599 HU", "600-601 ZA", "603-603 GH", "608-608 BH", "609-609 MU", "611-611 MA", "613-613 DZ",
            "616-616 KE", "618-618 CI", "619-619 TN", "621-621 SY", "622-622 EG", "624-624 LY", "625-625 JO",
            "626-626 IR", "627-627 KW", "628-628 SA", "629-629 AE", "640-649 FI", "690-695 CN", "700-709 NO",
            "729-729 IL", "730-739 SE", "740-740 GT", "741-741 SV", "742-742 HN", "743-743 NI", "744-744 CR",
            "745-745 PA", "746-746 DO", "750-750 MX", "754-755 CA", "759-759 VE", "760-769 CH", "770-770 CO",
            "773-773 UY", "775-775 PE", "777-777 BO", "779-779 AR", "780-780 CL", "784-784 PY", "786-786 EC",
            "789-790 BR", "800-839 IT", "840-849 ES", "850-850 CU", "858-858 SK", "859-859 CZ", "860-860 RS",
            "865-865 MN", "867-867 KP", "868-869 TR", "870-879 NL", "880-880 KR", "885-885 TH", "888-888 SG",
            "890-890 IN", "893-893 VN", "896-896 PK", "899-899 ID", "900-919 AT", "930-939 AU", "940-949 NZ",
            "955-955 MY", "958-958 MO"};

    String getCountryCode(final String productCode) {
        // A code shorter than three characters throws StringIndexOutOfBoundsException, and a
        // non-digit prefix throws NumberFormatException.
        final int prefix = Integer.parseInt(productCode.substring(0, 3));
        for (final String entry : PREFIXES) {
            // Example: "4012345678901" gives prefix 401, which lies in "400-440 DE", so "DE" is
            // returned.
            if (prefix >= Integer.parseInt(entry.substring(0, 3)) && prefix <= Integer.parseInt(entry.substring(4, 7))) {
                return entry.substring(8);
            }
        }
        // Null when no range holds the prefix, for example 200.
        return null;
    }
}
