/*
 * Maps numeric category ids to a fixed set of enum constants, and maps each constant to an Android
 * string resource id. Gson reads and writes a constant as its SerializedName text. Code holding a
 * plain Int goes through getCategory, which scans values() and returns the constant whose category
 * field equals that Int, or null. titleRes then turns a constant into the R.string id used as its
 * label, so an Int id reaches a label as getCategory(id)?.titleRes. Each constant sits in three
 * places that must agree by hand: its SerializedName text, its constructor Int and its titleRes
 * branch.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

/**
 * The constructor value category is the number getCategory compares against. For enums, Gson goes
 * by the SerializedName text, so changing only this Int changes lookups by Int but not the JSON
 * form. Constants are declared GENERAL first and then 1 to 323 in order. That makes ordinal 0 for
 * GENERAL and n for CATEGORY_SHOP_ID_n. Ordinal and category agree for every shop id and differ
 * only for GENERAL, where they are 0 and 10001.
 */
enum class CATEGORY(val category: Int)  {

   /**
    * GENERAL is the only constant whose value lies outside the run 1 to 323. It is first in
    * values(), so getCategory compares against it before any shop id. Natural enum ordering uses
    * ordinal, so sorting constants puts GENERAL first even though its Int, 10001, is the largest.
    * Sorting by category would put it last instead.
    */
   @SerializedName("10001")
    GENERAL(10001),

   /**
    * The run of shop ids starts here at 1. No constant has value 0 or a negative value, so
    * getCategory(0) or getCategory(-1) checks all 324 constants without a match and returns null.
    * Gson writes this constant as the JSON string "1", in quotes, not as the number 1.
    */
   @SerializedName("1")
    CATEGORY_SHOP_ID_1(1),

    @SerializedName("2")
   CATEGORY_SHOP_ID_2(2),

    /**
     * Values must stay unique across all constants. getCategory overwrites its result on each
     * match, so if two constants shared an Int, the one declared later would always be returned.
     * The earlier one would still be reachable by name or by its SerializedName text, but never
     * through getCategory.
     */
    @SerializedName("3")
    CATEGORY_SHOP_ID_3(3),

    /**
     * Gson's enum adapter reads the value with JsonReader.nextString, which also accepts an
     * unquoted number token and returns its text. So JSON 4, as well as "4", is looked up as the
     * text "4".
     */
    @SerializedName("4")
    CATEGORY_SHOP_ID_4(4),

    /**
     * valueOf works on constant names, not on SerializedName text.
     * CATEGORY.valueOf("CATEGORY_SHOP_ID_5") returns this constant, while CATEGORY.valueOf("5")
     * throws IllegalArgumentException. Converting a raw id therefore goes through getCategory with
     * an Int, not through valueOf with the JSON text.
     */
    @SerializedName("5")
    CATEGORY_SHOP_ID_5(5),

    @SerializedName("6")
    CATEGORY_SHOP_ID_6(6),

    @SerializedName("7")
    CATEGORY_SHOP_ID_7(7),

    @SerializedName("8")
    CATEGORY_SHOP_ID_8(8),

    @SerializedName("9")
    CATEGORY_SHOP_ID_9(9),

    @SerializedName("10")
    CATEGORY_SHOP_ID_10(10),

    @SerializedName("11")
    CATEGORY_SHOP_ID_11(11),

    @SerializedName("12")
    CATEGORY_SHOP_ID_12(12),

    @SerializedName("13")
    CATEGORY_SHOP_ID_13(13),

    @SerializedName("14")
    CATEGORY_SHOP_ID_14(14),

    @SerializedName("15")
    CATEGORY_SHOP_ID_15(15),

    @SerializedName("16")
    CATEGORY_SHOP_ID_16(16),

    @SerializedName("17")
    CATEGORY_SHOP_ID_17(17),

    @SerializedName("18")
    CATEGORY_SHOP_ID_18(18),

    @SerializedName("19")
    CATEGORY_SHOP_ID_19(19),

    @SerializedName("20")
    CATEGORY_SHOP_ID_20(20),

    @SerializedName("21")
    CATEGORY_SHOP_ID_21(21),

    @SerializedName("22")
    CATEGORY_SHOP_ID_22(22),

    @SerializedName("23")
    CATEGORY_SHOP_ID_23(23),

    @SerializedName("24")
    CATEGORY_SHOP_ID_24(24),

    @SerializedName("25")
    CATEGORY_SHOP_ID_25(25),

    @SerializedName("26")
    CATEGORY_SHOP_ID_26(26),

    @SerializedName("27")
    CATEGORY_SHOP_ID_27(27),

    @SerializedName("28")
    CATEGORY_SHOP_ID_28(28),

    @SerializedName("29")
    CATEGORY_SHOP_ID_29(29),

    @SerializedName("30")
    CATEGORY_SHOP_ID_30(30),

    @SerializedName("31")
    CATEGORY_SHOP_ID_31(31),

    @SerializedName("32")
    CATEGORY_SHOP_ID_32(32),

    @SerializedName("33")
    CATEGORY_SHOP_ID_33(33),

    @SerializedName("34")
    CATEGORY_SHOP_ID_34(34),

    @SerializedName("35")
    CATEGORY_SHOP_ID_35(35),

    @SerializedName("36")
    CATEGORY_SHOP_ID_36(36),

    @SerializedName("37")
    CATEGORY_SHOP_ID_37(37),

    @SerializedName("38")
    CATEGORY_SHOP_ID_38(38),

    @SerializedName("39")
    CATEGORY_SHOP_ID_39(39),

    @SerializedName("40")
    CATEGORY_SHOP_ID_40(40),

    @SerializedName("41")
    CATEGORY_SHOP_ID_41(41),

    @SerializedName("42")
    CATEGORY_SHOP_ID_42(42),

    @SerializedName("43")
    CATEGORY_SHOP_ID_43(43),

    @SerializedName("44")
    CATEGORY_SHOP_ID_44(44),

    @SerializedName("45")
    CATEGORY_SHOP_ID_45(45),

    @SerializedName("46")
    CATEGORY_SHOP_ID_46(46),

    @SerializedName("47")
    CATEGORY_SHOP_ID_47(47),

    @SerializedName("48")
    CATEGORY_SHOP_ID_48(48),

    @SerializedName("49")
    CATEGORY_SHOP_ID_49(49),

    @SerializedName("50")
    CATEGORY_SHOP_ID_50(50),

    @SerializedName("51")
    CATEGORY_SHOP_ID_51(51),

    @SerializedName("52")
    CATEGORY_SHOP_ID_52(52),

    @SerializedName("53")
    CATEGORY_SHOP_ID_53(53),

    @SerializedName("54")
    CATEGORY_SHOP_ID_54(54),

    @SerializedName("55")
    CATEGORY_SHOP_ID_55(55),

    @SerializedName("56")
    CATEGORY_SHOP_ID_56(56),

    @SerializedName("57")
    CATEGORY_SHOP_ID_57(57),

    @SerializedName("58")
    CATEGORY_SHOP_ID_58(58),

    @SerializedName("59")
    CATEGORY_SHOP_ID_59(59),

    @SerializedName("60")
    CATEGORY_SHOP_ID_60(60),

    @SerializedName("61")
    CATEGORY_SHOP_ID_61(61),

    @SerializedName("62")
    CATEGORY_SHOP_ID_62(62),

    @SerializedName("63")
    CATEGORY_SHOP_ID_63(63),

    @SerializedName("64")
    CATEGORY_SHOP_ID_64(64),

    @SerializedName("65")
    CATEGORY_SHOP_ID_65(65),

    @SerializedName("66")
    CATEGORY_SHOP_ID_66(66),

    @SerializedName("67")
    CATEGORY_SHOP_ID_67(67),

    @SerializedName("68")
    CATEGORY_SHOP_ID_68(68),

    @SerializedName("69")
    CATEGORY_SHOP_ID_69(69),

    @SerializedName("70")
    CATEGORY_SHOP_ID_70(70),

    @SerializedName("71")
    CATEGORY_SHOP_ID_71(71),

    @SerializedName("72")
    CATEGORY_SHOP_ID_72(72),

    @SerializedName("73")
    CATEGORY_SHOP_ID_73(73),

    @SerializedName("74")
    CATEGORY_SHOP_ID_74(74),

    @SerializedName("75")
    CATEGORY_SHOP_ID_75(75),

    @SerializedName("76")
    CATEGORY_SHOP_ID_76(76),

    @SerializedName("77")
    CATEGORY_SHOP_ID_77(77),

    @SerializedName("78")
    CATEGORY_SHOP_ID_78(78),

    @SerializedName("79")
    CATEGORY_SHOP_ID_79(79),

    @SerializedName("80")
    CATEGORY_SHOP_ID_80(80),

    @SerializedName("81")
    CATEGORY_SHOP_ID_81(81),

    @SerializedName("82")
    CATEGORY_SHOP_ID_82(82),

    @SerializedName("83")
    CATEGORY_SHOP_ID_83(83),

    @SerializedName("84")
    CATEGORY_SHOP_ID_84(84),

    @SerializedName("85")
    CATEGORY_SHOP_ID_85(85),

    @SerializedName("86")
    CATEGORY_SHOP_ID_86(86),

    @SerializedName("87")
    CATEGORY_SHOP_ID_87(87),

    @SerializedName("88")
    CATEGORY_SHOP_ID_88(88),

    @SerializedName("89")
    CATEGORY_SHOP_ID_89(89),

    @SerializedName("90")
    CATEGORY_SHOP_ID_90(90),

    @SerializedName("91")
    CATEGORY_SHOP_ID_91(91),

    @SerializedName("92")
    CATEGORY_SHOP_ID_92(92),

    @SerializedName("93")
    CATEGORY_SHOP_ID_93(93),

    @SerializedName("94")
    CATEGORY_SHOP_ID_94(94),

    @SerializedName("95")
    CATEGORY_SHOP_ID_95(95),

    @SerializedName("96")
    CATEGORY_SHOP_ID_96(96),

    @SerializedName("97")
    CATEGORY_SHOP_ID_97(97),

    @SerializedName("98")
    CATEGORY_SHOP_ID_98(98),

    @SerializedName("99")
    CATEGORY_SHOP_ID_99(99),

    /**
     * The SerializedName text is matched as written, so only "100" maps here. Text such as "0100"
     * or "100.0" is a different string and does not. getCategory compares Int values, so leading
     * zeros in how a number was written play no part there.
     */
    @SerializedName("100")
    CATEGORY_SHOP_ID_100(100),

    @SerializedName("101")
    CATEGORY_SHOP_ID_101(101),

    @SerializedName("102")
    CATEGORY_SHOP_ID_102(102),

    @SerializedName("103")
    CATEGORY_SHOP_ID_103(103),

    @SerializedName("104")
    CATEGORY_SHOP_ID_104(104),

    @SerializedName("105")
    CATEGORY_SHOP_ID_105(105),

    @SerializedName("106")
    CATEGORY_SHOP_ID_106(106),

    @SerializedName("107")
    CATEGORY_SHOP_ID_107(107),

    @SerializedName("108")
    CATEGORY_SHOP_ID_108(108),

    @SerializedName("109")
    CATEGORY_SHOP_ID_109(109),

    @SerializedName("110")
    CATEGORY_SHOP_ID_110(110),

    @SerializedName("111")
    CATEGORY_SHOP_ID_111(111),

    @SerializedName("112")
    CATEGORY_SHOP_ID_112(112),

    @SerializedName("113")
    CATEGORY_SHOP_ID_113(113),

    @SerializedName("114")
    CATEGORY_SHOP_ID_114(114),

    @SerializedName("115")
    CATEGORY_SHOP_ID_115(115),

    @SerializedName("116")
    CATEGORY_SHOP_ID_116(116),

    @SerializedName("117")
    CATEGORY_SHOP_ID_117(117),

    @SerializedName("118")
    CATEGORY_SHOP_ID_118(118),

    @SerializedName("119")
    CATEGORY_SHOP_ID_119(119),

    @SerializedName("120")
    CATEGORY_SHOP_ID_120(120),

    @SerializedName("121")
    CATEGORY_SHOP_ID_121(121),

    @SerializedName("122")
    CATEGORY_SHOP_ID_122(122),

    @SerializedName("123")
    CATEGORY_SHOP_ID_123(123),

    @SerializedName("124")
    CATEGORY_SHOP_ID_124(124),

    @SerializedName("125")
    CATEGORY_SHOP_ID_125(125),

    @SerializedName("126")
    CATEGORY_SHOP_ID_126(126),

    @SerializedName("127")
    CATEGORY_SHOP_ID_127(127),

    @SerializedName("128")
    CATEGORY_SHOP_ID_128(128),

    @SerializedName("129")
    CATEGORY_SHOP_ID_129(129),

    @SerializedName("130")
    CATEGORY_SHOP_ID_130(130),

    @SerializedName("131")
    CATEGORY_SHOP_ID_131(131),

    @SerializedName("132")
    CATEGORY_SHOP_ID_132(132),

    @SerializedName("133")
    CATEGORY_SHOP_ID_133(133),

    @SerializedName("134")
    CATEGORY_SHOP_ID_134(134),

    @SerializedName("135")
    CATEGORY_SHOP_ID_135(135),

    @SerializedName("136")
    CATEGORY_SHOP_ID_136(136),

    @SerializedName("137")
    CATEGORY_SHOP_ID_137(137),

    @SerializedName("138")
    CATEGORY_SHOP_ID_138(138),

    @SerializedName("139")
    CATEGORY_SHOP_ID_139(139),

    @SerializedName("140")
    CATEGORY_SHOP_ID_140(140),

    @SerializedName("141")
    CATEGORY_SHOP_ID_141(141),

    @SerializedName("142")
    CATEGORY_SHOP_ID_142(142),

    @SerializedName("143")
    CATEGORY_SHOP_ID_143(143),

    @SerializedName("144")
    CATEGORY_SHOP_ID_144(144),

    @SerializedName("145")
    CATEGORY_SHOP_ID_145(145),

    @SerializedName("146")
    CATEGORY_SHOP_ID_146(146),

    @SerializedName("147")
    CATEGORY_SHOP_ID_147(147),

    @SerializedName("148")
    CATEGORY_SHOP_ID_148(148),

    @SerializedName("149")
    CATEGORY_SHOP_ID_149(149),
    
    /**
     * Worked trace for a middle id: getCategory(150) leaves its result null through GENERAL and
     * shop ids 1 to 149, then sets it at this constant, index 150 of values(). It still compares
     * the remaining 173 constants, each of which keeps the result unchanged, and finally returns
     * CATEGORY_SHOP_ID_150.
     */
    @SerializedName("150")
    CATEGORY_SHOP_ID_150(150),

    @SerializedName("151")
    CATEGORY_SHOP_ID_151(151),

    @SerializedName("152")
    CATEGORY_SHOP_ID_152(152),

    @SerializedName("153")
    CATEGORY_SHOP_ID_153(153),

    @SerializedName("154")
    CATEGORY_SHOP_ID_154(154),

    @SerializedName("155")
    CATEGORY_SHOP_ID_155(155),

    @SerializedName("156")
    CATEGORY_SHOP_ID_156(156),

    @SerializedName("157")
    CATEGORY_SHOP_ID_157(157),

    @SerializedName("158")
    CATEGORY_SHOP_ID_158(158),

    @SerializedName("159")
    CATEGORY_SHOP_ID_159(159),

    @SerializedName("160")
    CATEGORY_SHOP_ID_160(160),

    @SerializedName("161")
    CATEGORY_SHOP_ID_161(161),

    @SerializedName("162")
    CATEGORY_SHOP_ID_162(162),

    @SerializedName("163")
    CATEGORY_SHOP_ID_163(163),

    @SerializedName("164")
    CATEGORY_SHOP_ID_164(164),

    @SerializedName("165")
    CATEGORY_SHOP_ID_165(165),

    @SerializedName("166")
    CATEGORY_SHOP_ID_166(166),

    @SerializedName("167")
    CATEGORY_SHOP_ID_167(167),

    @SerializedName("168")
    CATEGORY_SHOP_ID_168(168),

    @SerializedName("169")
    CATEGORY_SHOP_ID_169(169),

    @SerializedName("170")
    CATEGORY_SHOP_ID_170(170),

    @SerializedName("171")
    CATEGORY_SHOP_ID_171(171),

    @SerializedName("172")
    CATEGORY_SHOP_ID_172(172),

    @SerializedName("173")
    CATEGORY_SHOP_ID_173(173),

    @SerializedName("174")
    CATEGORY_SHOP_ID_174(174),

    @SerializedName("175")
    CATEGORY_SHOP_ID_175(175),

    @SerializedName("176")
    CATEGORY_SHOP_ID_176(176),

    @SerializedName("177")
    CATEGORY_SHOP_ID_177(177),

    @SerializedName("178")
    CATEGORY_SHOP_ID_178(178),

    @SerializedName("179")
    CATEGORY_SHOP_ID_179(179),

    @SerializedName("180")
    CATEGORY_SHOP_ID_180(180),

    @SerializedName("181")
    CATEGORY_SHOP_ID_181(181),

    @SerializedName("182")
    CATEGORY_SHOP_ID_182(182),

    @SerializedName("183")
    CATEGORY_SHOP_ID_183(183),

    @SerializedName("184")
    CATEGORY_SHOP_ID_184(184),

    @SerializedName("185")
    CATEGORY_SHOP_ID_185(185),

    @SerializedName("186")
    CATEGORY_SHOP_ID_186(186),

    @SerializedName("187")
    CATEGORY_SHOP_ID_187(187),

    @SerializedName("188")
    CATEGORY_SHOP_ID_188(188),

    @SerializedName("189")
    CATEGORY_SHOP_ID_189(189),

    @SerializedName("190")
    CATEGORY_SHOP_ID_190(190),

    @SerializedName("191")
    CATEGORY_SHOP_ID_191(191),
    
    @SerializedName("192")
    CATEGORY_SHOP_ID_192(192),

    @SerializedName("193")
    CATEGORY_SHOP_ID_193(193),

    @SerializedName("194")
    CATEGORY_SHOP_ID_194(194),

    @SerializedName("195")
    CATEGORY_SHOP_ID_195(195),

    @SerializedName("196")
    CATEGORY_SHOP_ID_196(196),

    @SerializedName("197")
    CATEGORY_SHOP_ID_197(197),

    @SerializedName("198")
    CATEGORY_SHOP_ID_198(198),

    @SerializedName("199")
    CATEGORY_SHOP_ID_199(199),

    /**
     * Ordinal and category coincide for every shop id. So CATEGORY_SHOP_ID_200.ordinal and
     * CATEGORY_SHOP_ID_200.category are both 200, and values()[200] is this constant. The same
     * indexing with 10001 would throw, because GENERAL sits at index 0.
     */
    @SerializedName("200")
    CATEGORY_SHOP_ID_200(200),

    @SerializedName("201")
    CATEGORY_SHOP_ID_201(201),

    @SerializedName("202")
    CATEGORY_SHOP_ID_202(202),

    @SerializedName("203")
    CATEGORY_SHOP_ID_203(203),

    @SerializedName("204")
    CATEGORY_SHOP_ID_204(204),

    @SerializedName("205")
    CATEGORY_SHOP_ID_205(205),

    @SerializedName("206")
    CATEGORY_SHOP_ID_206(206),

    @SerializedName("207")
    CATEGORY_SHOP_ID_207(207),

    @SerializedName("208")
    CATEGORY_SHOP_ID_208(208),

    @SerializedName("209")
    CATEGORY_SHOP_ID_209(209),

    @SerializedName("210")
    CATEGORY_SHOP_ID_210(210),

    @SerializedName("211")
    CATEGORY_SHOP_ID_211(211),

    @SerializedName("212")
    CATEGORY_SHOP_ID_212(212),

    @SerializedName("213")
    CATEGORY_SHOP_ID_213(213),

    @SerializedName("214")
    CATEGORY_SHOP_ID_214(214),

    @SerializedName("215")
    CATEGORY_SHOP_ID_215(215),

    @SerializedName("216")
    CATEGORY_SHOP_ID_216(216),

    @SerializedName("217")
    CATEGORY_SHOP_ID_217(217),

    @SerializedName("218")
    CATEGORY_SHOP_ID_218(218),

    @SerializedName("219")
    CATEGORY_SHOP_ID_219(219),

    @SerializedName("220")
    CATEGORY_SHOP_ID_220(220),

    @SerializedName("221")
    CATEGORY_SHOP_ID_221(221),

    @SerializedName("222")
    CATEGORY_SHOP_ID_222(222),

    @SerializedName("223")
    CATEGORY_SHOP_ID_223(223),

    @SerializedName("224")
    CATEGORY_SHOP_ID_224(224),

    @SerializedName("225")
    CATEGORY_SHOP_ID_225(225),

    @SerializedName("226")
    CATEGORY_SHOP_ID_226(226),

    @SerializedName("227")
    CATEGORY_SHOP_ID_227(227),

    @SerializedName("228")
    CATEGORY_SHOP_ID_228(228),

    @SerializedName("229")
    CATEGORY_SHOP_ID_229(229),

    @SerializedName("230")
    CATEGORY_SHOP_ID_230(230),

    @SerializedName("231")
    CATEGORY_SHOP_ID_231(231),

    @SerializedName("232")
    CATEGORY_SHOP_ID_232(232),

    @SerializedName("233")
    CATEGORY_SHOP_ID_233(233),

    @SerializedName("234")
    CATEGORY_SHOP_ID_234(234),

    @SerializedName("235")
    CATEGORY_SHOP_ID_235(235),

    @SerializedName("236")
    CATEGORY_SHOP_ID_236(236),

    @SerializedName("237")
    CATEGORY_SHOP_ID_237(237),

    @SerializedName("238")
    CATEGORY_SHOP_ID_238(238),

    @SerializedName("239")
    CATEGORY_SHOP_ID_239(239),

    @SerializedName("240")
    CATEGORY_SHOP_ID_240(240),

    @SerializedName("241")
    CATEGORY_SHOP_ID_241(241),

    @SerializedName("242")
    CATEGORY_SHOP_ID_242(242),

    @SerializedName("243")
    CATEGORY_SHOP_ID_243(243),

    @SerializedName("244")
    CATEGORY_SHOP_ID_244(244),

    @SerializedName("245")
    CATEGORY_SHOP_ID_245(245),

    @SerializedName("246")
    CATEGORY_SHOP_ID_246(246),

    @SerializedName("247")
    CATEGORY_SHOP_ID_247(247),

    @SerializedName("248")
    CATEGORY_SHOP_ID_248(248),

    @SerializedName("249")
    CATEGORY_SHOP_ID_249(249),

    @SerializedName("250")
    CATEGORY_SHOP_ID_250(250),

    @SerializedName("251")
    CATEGORY_SHOP_ID_251(251),

    @SerializedName("252")
    CATEGORY_SHOP_ID_252(252),

    @SerializedName("253")
    CATEGORY_SHOP_ID_253(253),

    @SerializedName("254")
    CATEGORY_SHOP_ID_254(254),

    @SerializedName("255")
    CATEGORY_SHOP_ID_255(255),

    @SerializedName("256")
    CATEGORY_SHOP_ID_256(256),

    @SerializedName("257")
    CATEGORY_SHOP_ID_257(257),

    @SerializedName("258")
    CATEGORY_SHOP_ID_258(258),

    @SerializedName("259")
    CATEGORY_SHOP_ID_259(259),

    @SerializedName("260")
    CATEGORY_SHOP_ID_260(260),

    @SerializedName("261")
    CATEGORY_SHOP_ID_261(261),

    @SerializedName("262")
    CATEGORY_SHOP_ID_262(262),

    @SerializedName("263")
    CATEGORY_SHOP_ID_263(263),

    @SerializedName("264")
    CATEGORY_SHOP_ID_264(264),

    @SerializedName("265")
    CATEGORY_SHOP_ID_265(265),

    @SerializedName("266")
    CATEGORY_SHOP_ID_266(266),

    @SerializedName("267")
    CATEGORY_SHOP_ID_267(267),

    @SerializedName("268")
    CATEGORY_SHOP_ID_268(268),

    @SerializedName("269")
    CATEGORY_SHOP_ID_269(269),

    @SerializedName("270")
    CATEGORY_SHOP_ID_270(270),

    @SerializedName("271")
    CATEGORY_SHOP_ID_271(271),

    @SerializedName("272")
    CATEGORY_SHOP_ID_272(272),

    @SerializedName("273")
    CATEGORY_SHOP_ID_273(273),

    @SerializedName("274")
    CATEGORY_SHOP_ID_274(274),

    @SerializedName("275")
    CATEGORY_SHOP_ID_275(275),

    @SerializedName("276")
    CATEGORY_SHOP_ID_276(276),

    @SerializedName("277")
    CATEGORY_SHOP_ID_277(277),

    @SerializedName("278")
    CATEGORY_SHOP_ID_278(278),

    @SerializedName("279")
    CATEGORY_SHOP_ID_279(279),

    @SerializedName("280")
    CATEGORY_SHOP_ID_280(280),

    @SerializedName("281")
    CATEGORY_SHOP_ID_281(281),

    @SerializedName("282")
    CATEGORY_SHOP_ID_282(282),

    @SerializedName("283")
    CATEGORY_SHOP_ID_283(283),

    @SerializedName("284")
    CATEGORY_SHOP_ID_284(284),

    @SerializedName("285")
    CATEGORY_SHOP_ID_285(285),

    @SerializedName("286")
    CATEGORY_SHOP_ID_286(286),

    @SerializedName("287")
    CATEGORY_SHOP_ID_287(287),

    @SerializedName("288")
    CATEGORY_SHOP_ID_288(288),

    @SerializedName("289")
    CATEGORY_SHOP_ID_289(289),

    @SerializedName("290")
    CATEGORY_SHOP_ID_290(290),

    @SerializedName("291")
    CATEGORY_SHOP_ID_291(291),

    @SerializedName("292")
    CATEGORY_SHOP_ID_292(292),

    @SerializedName("293")
    CATEGORY_SHOP_ID_293(293),

    @SerializedName("294")
    CATEGORY_SHOP_ID_294(294),

    @SerializedName("295")
    CATEGORY_SHOP_ID_295(295),

    @SerializedName("296")
    CATEGORY_SHOP_ID_296(296),

    @SerializedName("297")
    CATEGORY_SHOP_ID_297(297),

    @SerializedName("298")
    CATEGORY_SHOP_ID_298(298),

    @SerializedName("299")
    CATEGORY_SHOP_ID_299(299),

    @SerializedName("300")
    CATEGORY_SHOP_ID_300(300),

    @SerializedName("301")
    CATEGORY_SHOP_ID_301(301),

    @SerializedName("302")
    CATEGORY_SHOP_ID_302(302),

    @SerializedName("303")
    CATEGORY_SHOP_ID_303(303),

    @SerializedName("304")
    CATEGORY_SHOP_ID_304(304),

    @SerializedName("305")
    CATEGORY_SHOP_ID_305(305),

    @SerializedName("306")
    CATEGORY_SHOP_ID_306(306),

    @SerializedName("307")
    CATEGORY_SHOP_ID_307(307),

    @SerializedName("308")
    CATEGORY_SHOP_ID_308(308),

    @SerializedName("309")
    CATEGORY_SHOP_ID_309(309),

    @SerializedName("310")
    CATEGORY_SHOP_ID_310(310),

    @SerializedName("311")
    CATEGORY_SHOP_ID_311(311),

    @SerializedName("312")
    CATEGORY_SHOP_ID_312(312),

    @SerializedName("313")
    CATEGORY_SHOP_ID_313(313),

    @SerializedName("314")
    CATEGORY_SHOP_ID_314(314),

    @SerializedName("315")
    CATEGORY_SHOP_ID_315(315),

    @SerializedName("316")
    CATEGORY_SHOP_ID_316(316),

    @SerializedName("317")
    CATEGORY_SHOP_ID_317(317),

    @SerializedName("318")
    CATEGORY_SHOP_ID_318(318),

    @SerializedName("319")
    CATEGORY_SHOP_ID_319(319),

    @SerializedName("320")
    CATEGORY_SHOP_ID_320(320),

    @SerializedName("321")
    CATEGORY_SHOP_ID_321(321),

    /**
     * 323 is the largest shop id. Any Int above it other than 10001 has no constant, so
     * getCategory(324) returns null. When Gson reads text with no matching SerializedName, such as
     * "324", its enum adapter yields null for that field rather than throwing.
     */
    @SerializedName("322")
    CATEGORY_SHOP_ID_322(322),

    /**
     * The semicolon ends the entry list. Kotlin needs it here because the companion object and
     * titleRes follow. A new id goes before it, and it needs three things kept in step: its
     * SerializedName text, its Int argument and its branch in titleRes.
     */
    @SerializedName("323")
    CATEGORY_SHOP_ID_323(323);

    /**
     * The companion object holds the lookup from a raw Int to a constant. It is called as
     * CATEGORY.getCategory(id), without any instance.
     */
    companion object {
        /**
         * Callers must handle a null result: any id that no constant carries returns null rather
         * than throwing. The cost is fixed at 324 comparisons per call, whether the match is
         * GENERAL at the front, CATEGORY_SHOP_ID_323 at the end, or absent.
         */
        fun getCategory(id: Int): CATEGORY? {
            // The local starts as null. That null is what comes back when no constant's category
            // equals id.
            var category : CATEGORY? = null
            // values() returns a fresh array of all 324 constants on every call, in declaration
            // order, so GENERAL is compared first and CATEGORY_SHOP_ID_323 last. forEach has no
            // early exit here, so the walk continues past a match to the end.
            CATEGORY.values().forEach {
                // Bare category is this function's local variable, while it.category is the Int of
                // the constant being visited. The companion has no instance of its own, so no
                // property is involved on the left side. For id 7 the match happens once, at
                // CATEGORY_SHOP_ID_7.
                category = if (id == it.category) {
                    it
                } else {
                    // On no match, the result is reassigned to itself, which carries a match found
                    // earlier forward. If this branch gave null instead, every constant after the
                    // match would clear it, and only CATEGORY_SHOP_ID_323 could ever be returned.
                    category
                }
            }
            // Returns the constant from the last match, or null. For getCategory(10001) that is
            // GENERAL, matched at the very first comparison but returned only after the other 323
            // have been checked.
            return category
        } }

    /**
     * titleRes is a computed property with no backing field, so each read runs the when below. The
     * Int it returns is an Android string resource id from the generated R class, not the label
     * text. Getting words from it needs a Resources or Context lookup. Starting from a raw Int,
     * getCategory(id)?.titleRes gives the resource id, or null when the id has no constant.
     */
    val titleRes: Int get() {
        // The when is used as an expression over an enum and has no else branch, so Kotlin
        // requires it to list every constant. A constant added above without a branch here fails
        // to compile instead of silently falling to a default. Each constant matches exactly one
        // branch, so the order of branches does not affect the result.
        return when (this) {
            // GENERAL maps to R.string.GENERAL. Every other branch names the R.string field
            // spelled the same as its constant.
            GENERAL -> { R.string.GENERAL}
            // CATEGORY_SHOP_ID_1 gives R.string.CATEGORY_SHOP_ID_1. Android generates an R.string
            // field only for a string resource that exists with that name. Removing or renaming
            // the resource therefore breaks compilation of its branch here.
            CATEGORY_SHOP_ID_1 -> {R.string.CATEGORY_SHOP_ID_1 }
            CATEGORY_SHOP_ID_2 ->{R.string.CATEGORY_SHOP_ID_2 }
            CATEGORY_SHOP_ID_3 ->{R.string.CATEGORY_SHOP_ID_3 }
            CATEGORY_SHOP_ID_4 ->{R.string.CATEGORY_SHOP_ID_4 }
            CATEGORY_SHOP_ID_5 ->{R.string.CATEGORY_SHOP_ID_5 }
            CATEGORY_SHOP_ID_6 ->{R.string.CATEGORY_SHOP_ID_6 }
            CATEGORY_SHOP_ID_7 ->{R.string.CATEGORY_SHOP_ID_7 }
            CATEGORY_SHOP_ID_8 ->{R.string.CATEGORY_SHOP_ID_8 }
            CATEGORY_SHOP_ID_9 ->{R.string.CATEGORY_SHOP_ID_9 }
            CATEGORY_SHOP_ID_10 ->{R.string.CATEGORY_SHOP_ID_10 }
            CATEGORY_SHOP_ID_11 ->{R.string.CATEGORY_SHOP_ID_11 }
            CATEGORY_SHOP_ID_12 ->{R.string.CATEGORY_SHOP_ID_12 }
            CATEGORY_SHOP_ID_13 ->{R.string.CATEGORY_SHOP_ID_13 }
            CATEGORY_SHOP_ID_14 ->{R.string.CATEGORY_SHOP_ID_14 }
            CATEGORY_SHOP_ID_15 ->{R.string.CATEGORY_SHOP_ID_15 }
            CATEGORY_SHOP_ID_16 ->{R.string.CATEGORY_SHOP_ID_16 }
            CATEGORY_SHOP_ID_17 ->{R.string.CATEGORY_SHOP_ID_17 }
            CATEGORY_SHOP_ID_18 ->{R.string.CATEGORY_SHOP_ID_18 }
            CATEGORY_SHOP_ID_19 ->{R.string.CATEGORY_SHOP_ID_19 }
            CATEGORY_SHOP_ID_20 ->{R.string.CATEGORY_SHOP_ID_20 }
            CATEGORY_SHOP_ID_21 ->{R.string.CATEGORY_SHOP_ID_21 }
            CATEGORY_SHOP_ID_22 ->{R.string.CATEGORY_SHOP_ID_22 }
            CATEGORY_SHOP_ID_23 ->{R.string.CATEGORY_SHOP_ID_23 }
            CATEGORY_SHOP_ID_24 ->{R.string.CATEGORY_SHOP_ID_24 }
            CATEGORY_SHOP_ID_25 ->{R.string.CATEGORY_SHOP_ID_25 }
            CATEGORY_SHOP_ID_26 ->{R.string.CATEGORY_SHOP_ID_26 }
            CATEGORY_SHOP_ID_27 ->{R.string.CATEGORY_SHOP_ID_27 }
            CATEGORY_SHOP_ID_28 ->{R.string.CATEGORY_SHOP_ID_28 }
            CATEGORY_SHOP_ID_29 ->{R.string.CATEGORY_SHOP_ID_29 }
            CATEGORY_SHOP_ID_30 ->{R.string.CATEGORY_SHOP_ID_30 }
            CATEGORY_SHOP_ID_31 ->{R.string.CATEGORY_SHOP_ID_31 }
            CATEGORY_SHOP_ID_32 ->{R.string.CATEGORY_SHOP_ID_32 }
            CATEGORY_SHOP_ID_33 ->{R.string.CATEGORY_SHOP_ID_33 }
            CATEGORY_SHOP_ID_34 ->{R.string.CATEGORY_SHOP_ID_34 }
            CATEGORY_SHOP_ID_35 ->{R.string.CATEGORY_SHOP_ID_35 }
            CATEGORY_SHOP_ID_36 ->{R.string.CATEGORY_SHOP_ID_36 }
            CATEGORY_SHOP_ID_37 ->{R.string.CATEGORY_SHOP_ID_37 }
            CATEGORY_SHOP_ID_38 ->{R.string.CATEGORY_SHOP_ID_38 }
            CATEGORY_SHOP_ID_39 ->{R.string.CATEGORY_SHOP_ID_39 }
            CATEGORY_SHOP_ID_40 ->{R.string.CATEGORY_SHOP_ID_40 }
            CATEGORY_SHOP_ID_41 ->{R.string.CATEGORY_SHOP_ID_41 }
            CATEGORY_SHOP_ID_42 ->{R.string.CATEGORY_SHOP_ID_42 }
            CATEGORY_SHOP_ID_43 ->{R.string.CATEGORY_SHOP_ID_43 }
            CATEGORY_SHOP_ID_44 ->{R.string.CATEGORY_SHOP_ID_44 }
            CATEGORY_SHOP_ID_45 ->{R.string.CATEGORY_SHOP_ID_45 }
            CATEGORY_SHOP_ID_46 ->{R.string.CATEGORY_SHOP_ID_46 }
            CATEGORY_SHOP_ID_47 ->{R.string.CATEGORY_SHOP_ID_47 }
            CATEGORY_SHOP_ID_48 ->{R.string.CATEGORY_SHOP_ID_48 }
            CATEGORY_SHOP_ID_49 ->{ R.string.CATEGORY_SHOP_ID_49}
            CATEGORY_SHOP_ID_50 ->{ R.string.CATEGORY_SHOP_ID_50}
            CATEGORY_SHOP_ID_51 ->{ R.string.CATEGORY_SHOP_ID_51}
            CATEGORY_SHOP_ID_52 ->{ R.string.CATEGORY_SHOP_ID_52}
            CATEGORY_SHOP_ID_53 ->{ R.string.CATEGORY_SHOP_ID_53}
            CATEGORY_SHOP_ID_54 ->{ R.string.CATEGORY_SHOP_ID_54}
            CATEGORY_SHOP_ID_55 ->{ R.string.CATEGORY_SHOP_ID_55}
            CATEGORY_SHOP_ID_56 ->{ R.string.CATEGORY_SHOP_ID_56}
            CATEGORY_SHOP_ID_57 ->{ R.string.CATEGORY_SHOP_ID_57}
            CATEGORY_SHOP_ID_58 ->{ R.string.CATEGORY_SHOP_ID_58}
            CATEGORY_SHOP_ID_59 ->{ R.string.CATEGORY_SHOP_ID_59}
            CATEGORY_SHOP_ID_60 ->{ R.string.CATEGORY_SHOP_ID_60}
            CATEGORY_SHOP_ID_61 ->{ R.string.CATEGORY_SHOP_ID_61}
            CATEGORY_SHOP_ID_62 ->{ R.string.CATEGORY_SHOP_ID_62}
            CATEGORY_SHOP_ID_63 ->{ R.string.CATEGORY_SHOP_ID_63}
            CATEGORY_SHOP_ID_64 ->{ R.string.CATEGORY_SHOP_ID_64}
            CATEGORY_SHOP_ID_65 ->{ R.string.CATEGORY_SHOP_ID_65}
            CATEGORY_SHOP_ID_66 ->{ R.string.CATEGORY_SHOP_ID_66}
            CATEGORY_SHOP_ID_67 ->{ R.string.CATEGORY_SHOP_ID_67}
            CATEGORY_SHOP_ID_68 ->{ R.string.CATEGORY_SHOP_ID_68}
            CATEGORY_SHOP_ID_69 ->{ R.string.CATEGORY_SHOP_ID_69}
            CATEGORY_SHOP_ID_70 ->{ R.string.CATEGORY_SHOP_ID_70}
            CATEGORY_SHOP_ID_71 ->{ R.string.CATEGORY_SHOP_ID_71}
            CATEGORY_SHOP_ID_72 ->{ R.string.CATEGORY_SHOP_ID_72}
            CATEGORY_SHOP_ID_73 ->{ R.string.CATEGORY_SHOP_ID_73}
            CATEGORY_SHOP_ID_74 ->{ R.string.CATEGORY_SHOP_ID_74}
            CATEGORY_SHOP_ID_75 ->{ R.string.CATEGORY_SHOP_ID_75}
            CATEGORY_SHOP_ID_76 ->{ R.string.CATEGORY_SHOP_ID_76}
            CATEGORY_SHOP_ID_77 ->{ R.string.CATEGORY_SHOP_ID_77}
            CATEGORY_SHOP_ID_78 ->{ R.string.CATEGORY_SHOP_ID_78}
            CATEGORY_SHOP_ID_79 ->{ R.string.CATEGORY_SHOP_ID_79}
            CATEGORY_SHOP_ID_80 ->{ R.string.CATEGORY_SHOP_ID_80}
            CATEGORY_SHOP_ID_81 ->{ R.string.CATEGORY_SHOP_ID_81}
            CATEGORY_SHOP_ID_82 ->{ R.string.CATEGORY_SHOP_ID_82}
            CATEGORY_SHOP_ID_83 ->{ R.string.CATEGORY_SHOP_ID_83}
            CATEGORY_SHOP_ID_84 ->{ R.string.CATEGORY_SHOP_ID_84}
            CATEGORY_SHOP_ID_85 ->{ R.string.CATEGORY_SHOP_ID_85}
            CATEGORY_SHOP_ID_86 ->{ R.string.CATEGORY_SHOP_ID_86}
            CATEGORY_SHOP_ID_87 ->{ R.string.CATEGORY_SHOP_ID_87}
            CATEGORY_SHOP_ID_88 ->{ R.string.CATEGORY_SHOP_ID_88}
            CATEGORY_SHOP_ID_89 ->{ R.string.CATEGORY_SHOP_ID_89}
            CATEGORY_SHOP_ID_90 ->{ R.string.CATEGORY_SHOP_ID_90}
            CATEGORY_SHOP_ID_91 ->{ R.string.CATEGORY_SHOP_ID_91}
            CATEGORY_SHOP_ID_92 ->{ R.string.CATEGORY_SHOP_ID_92}
            CATEGORY_SHOP_ID_93 ->{ R.string.CATEGORY_SHOP_ID_93}
            CATEGORY_SHOP_ID_94 ->{ R.string.CATEGORY_SHOP_ID_94}
            CATEGORY_SHOP_ID_95 ->{ R.string.CATEGORY_SHOP_ID_95}
            CATEGORY_SHOP_ID_96 ->{ R.string.CATEGORY_SHOP_ID_96}
            CATEGORY_SHOP_ID_97 ->{ R.string.CATEGORY_SHOP_ID_97}
            CATEGORY_SHOP_ID_98 ->{ R.string.CATEGORY_SHOP_ID_98}
            CATEGORY_SHOP_ID_99 ->{ R.string.CATEGORY_SHOP_ID_99}
            // The id returned is fixed for a given build, but the text it resolves to depends on
            // the device configuration. A resource with translated variants yields different words
            // under different locales for this same id.
            CATEGORY_SHOP_ID_100 ->{ R.string.CATEGORY_SHOP_ID_100}
            CATEGORY_SHOP_ID_101 ->{ R.string.CATEGORY_SHOP_ID_101}
            CATEGORY_SHOP_ID_102 ->{ R.string.CATEGORY_SHOP_ID_102}
            CATEGORY_SHOP_ID_103 ->{ R.string.CATEGORY_SHOP_ID_103}
            CATEGORY_SHOP_ID_104 ->{ R.string.CATEGORY_SHOP_ID_104}
            CATEGORY_SHOP_ID_105 ->{ R.string.CATEGORY_SHOP_ID_105}
            CATEGORY_SHOP_ID_106 ->{ R.string.CATEGORY_SHOP_ID_106}
            CATEGORY_SHOP_ID_107 ->{ R.string.CATEGORY_SHOP_ID_107}
            CATEGORY_SHOP_ID_108 ->{ R.string.CATEGORY_SHOP_ID_108}
            CATEGORY_SHOP_ID_109 ->{ R.string.CATEGORY_SHOP_ID_109}
            CATEGORY_SHOP_ID_110 ->{ R.string.CATEGORY_SHOP_ID_110}
            CATEGORY_SHOP_ID_111 ->{ R.string.CATEGORY_SHOP_ID_111}
            CATEGORY_SHOP_ID_112 ->{ R.string.CATEGORY_SHOP_ID_112}
            CATEGORY_SHOP_ID_113 ->{ R.string.CATEGORY_SHOP_ID_113}
            CATEGORY_SHOP_ID_114 ->{ R.string.CATEGORY_SHOP_ID_114}
            CATEGORY_SHOP_ID_115 ->{ R.string.CATEGORY_SHOP_ID_115}
            CATEGORY_SHOP_ID_116 ->{ R.string.CATEGORY_SHOP_ID_116}
            CATEGORY_SHOP_ID_117 ->{ R.string.CATEGORY_SHOP_ID_117}
            CATEGORY_SHOP_ID_118 ->{ R.string.CATEGORY_SHOP_ID_118}
            CATEGORY_SHOP_ID_119 ->{ R.string.CATEGORY_SHOP_ID_119}
            CATEGORY_SHOP_ID_120 ->{ R.string.CATEGORY_SHOP_ID_120}
            CATEGORY_SHOP_ID_121 ->{ R.string.CATEGORY_SHOP_ID_121}
            CATEGORY_SHOP_ID_122 ->{ R.string.CATEGORY_SHOP_ID_122}
            CATEGORY_SHOP_ID_123 ->{ R.string.CATEGORY_SHOP_ID_123}
            CATEGORY_SHOP_ID_124 ->{ R.string.CATEGORY_SHOP_ID_124}
            CATEGORY_SHOP_ID_125 ->{ R.string.CATEGORY_SHOP_ID_125}
            CATEGORY_SHOP_ID_126 ->{ R.string.CATEGORY_SHOP_ID_126}
            CATEGORY_SHOP_ID_127 ->{ R.string.CATEGORY_SHOP_ID_127}
            CATEGORY_SHOP_ID_128 ->{ R.string.CATEGORY_SHOP_ID_128}
            CATEGORY_SHOP_ID_129 ->{ R.string.CATEGORY_SHOP_ID_129}
            CATEGORY_SHOP_ID_130 ->{ R.string.CATEGORY_SHOP_ID_130}
            CATEGORY_SHOP_ID_131 ->{ R.string.CATEGORY_SHOP_ID_131}
            CATEGORY_SHOP_ID_132 ->{ R.string.CATEGORY_SHOP_ID_132}
            CATEGORY_SHOP_ID_133 ->{ R.string.CATEGORY_SHOP_ID_133}
            CATEGORY_SHOP_ID_134 ->{ R.string.CATEGORY_SHOP_ID_134}
            CATEGORY_SHOP_ID_135 ->{ R.string.CATEGORY_SHOP_ID_135}
            CATEGORY_SHOP_ID_136 ->{ R.string.CATEGORY_SHOP_ID_136}
            CATEGORY_SHOP_ID_137 ->{ R.string.CATEGORY_SHOP_ID_137}
            CATEGORY_SHOP_ID_138 ->{ R.string.CATEGORY_SHOP_ID_138}
            CATEGORY_SHOP_ID_139 ->{ R.string.CATEGORY_SHOP_ID_139}
            CATEGORY_SHOP_ID_140 ->{ R.string.CATEGORY_SHOP_ID_140}
            CATEGORY_SHOP_ID_141 ->{ R.string.CATEGORY_SHOP_ID_141}
            CATEGORY_SHOP_ID_142 ->{ R.string.CATEGORY_SHOP_ID_142}
            CATEGORY_SHOP_ID_143 ->{ R.string.CATEGORY_SHOP_ID_143}
            CATEGORY_SHOP_ID_144 ->{ R.string.CATEGORY_SHOP_ID_144}
            CATEGORY_SHOP_ID_145 ->{ R.string.CATEGORY_SHOP_ID_145}
            CATEGORY_SHOP_ID_146 ->{ R.string.CATEGORY_SHOP_ID_146}
            CATEGORY_SHOP_ID_147 ->{ R.string.CATEGORY_SHOP_ID_147}
            CATEGORY_SHOP_ID_148 ->{ R.string.CATEGORY_SHOP_ID_148}
            CATEGORY_SHOP_ID_149 ->{ R.string.CATEGORY_SHOP_ID_149}
            // Android assigns resource ids at build time, and they can differ between builds. A
            // value meant to be stored or sent should be the category Int or the SerializedName
            // text, never titleRes, which should be read again whenever a label is needed.
            CATEGORY_SHOP_ID_150 ->{ R.string.CATEGORY_SHOP_ID_150}
            CATEGORY_SHOP_ID_151 ->{ R.string.CATEGORY_SHOP_ID_151}
            CATEGORY_SHOP_ID_152 ->{ R.string.CATEGORY_SHOP_ID_152}
            CATEGORY_SHOP_ID_153 ->{ R.string.CATEGORY_SHOP_ID_153}
            CATEGORY_SHOP_ID_154 ->{ R.string.CATEGORY_SHOP_ID_154}
            CATEGORY_SHOP_ID_155 ->{ R.string.CATEGORY_SHOP_ID_155}
            CATEGORY_SHOP_ID_156 ->{ R.string.CATEGORY_SHOP_ID_156}
            CATEGORY_SHOP_ID_157 ->{ R.string.CATEGORY_SHOP_ID_157}
            CATEGORY_SHOP_ID_158 ->{ R.string.CATEGORY_SHOP_ID_158}
            CATEGORY_SHOP_ID_159 ->{ R.string.CATEGORY_SHOP_ID_159}
            CATEGORY_SHOP_ID_160 ->{ R.string.CATEGORY_SHOP_ID_160}
            CATEGORY_SHOP_ID_161 ->{ R.string.CATEGORY_SHOP_ID_161}
            CATEGORY_SHOP_ID_162 ->{ R.string.CATEGORY_SHOP_ID_162}
            CATEGORY_SHOP_ID_163 ->{ R.string.CATEGORY_SHOP_ID_163}
            CATEGORY_SHOP_ID_164 ->{ R.string.CATEGORY_SHOP_ID_164}
            CATEGORY_SHOP_ID_165 ->{ R.string.CATEGORY_SHOP_ID_165}
            CATEGORY_SHOP_ID_166 ->{ R.string.CATEGORY_SHOP_ID_166}
            CATEGORY_SHOP_ID_167 ->{ R.string.CATEGORY_SHOP_ID_167}
            CATEGORY_SHOP_ID_168 ->{ R.string.CATEGORY_SHOP_ID_168}
            CATEGORY_SHOP_ID_169 ->{ R.string.CATEGORY_SHOP_ID_169}
            CATEGORY_SHOP_ID_170 ->{ R.string.CATEGORY_SHOP_ID_170}
            CATEGORY_SHOP_ID_171 ->{ R.string.CATEGORY_SHOP_ID_171}
            CATEGORY_SHOP_ID_172 ->{ R.string.CATEGORY_SHOP_ID_172}
            CATEGORY_SHOP_ID_173 ->{ R.string.CATEGORY_SHOP_ID_173}
            CATEGORY_SHOP_ID_174 ->{ R.string.CATEGORY_SHOP_ID_174}
            CATEGORY_SHOP_ID_175 ->{ R.string.CATEGORY_SHOP_ID_175}
            CATEGORY_SHOP_ID_176 ->{ R.string.CATEGORY_SHOP_ID_176}
            CATEGORY_SHOP_ID_177 ->{ R.string.CATEGORY_SHOP_ID_177}
            CATEGORY_SHOP_ID_178 ->{ R.string.CATEGORY_SHOP_ID_178}
            CATEGORY_SHOP_ID_179 ->{ R.string.CATEGORY_SHOP_ID_179}
            CATEGORY_SHOP_ID_180 ->{ R.string.CATEGORY_SHOP_ID_180}
            CATEGORY_SHOP_ID_181 ->{ R.string.CATEGORY_SHOP_ID_181}
            CATEGORY_SHOP_ID_182 ->{ R.string.CATEGORY_SHOP_ID_182}
            CATEGORY_SHOP_ID_183 ->{ R.string.CATEGORY_SHOP_ID_183}
            CATEGORY_SHOP_ID_184 ->{ R.string.CATEGORY_SHOP_ID_184}
            CATEGORY_SHOP_ID_185 ->{ R.string.CATEGORY_SHOP_ID_185}
            CATEGORY_SHOP_ID_186 ->{ R.string.CATEGORY_SHOP_ID_186}
            CATEGORY_SHOP_ID_187 ->{ R.string.CATEGORY_SHOP_ID_187}
            CATEGORY_SHOP_ID_188 ->{ R.string.CATEGORY_SHOP_ID_188}
            CATEGORY_SHOP_ID_189 ->{ R.string.CATEGORY_SHOP_ID_189}
            CATEGORY_SHOP_ID_190 ->{ R.string.CATEGORY_SHOP_ID_190}
            CATEGORY_SHOP_ID_191 ->{ R.string.CATEGORY_SHOP_ID_191}
            CATEGORY_SHOP_ID_192 ->{ R.string.CATEGORY_SHOP_ID_192}
            CATEGORY_SHOP_ID_193 ->{ R.string.CATEGORY_SHOP_ID_193}
            CATEGORY_SHOP_ID_194 ->{ R.string.CATEGORY_SHOP_ID_194}
            CATEGORY_SHOP_ID_195 ->{ R.string.CATEGORY_SHOP_ID_195}
            CATEGORY_SHOP_ID_196 ->{ R.string.CATEGORY_SHOP_ID_196}
            CATEGORY_SHOP_ID_197 ->{ R.string.CATEGORY_SHOP_ID_197}
            CATEGORY_SHOP_ID_198 ->{ R.string.CATEGORY_SHOP_ID_198}
            CATEGORY_SHOP_ID_199 ->{ R.string.CATEGORY_SHOP_ID_199}

            // The branches from here to the end cover shop ids 200 to 323, one per constant, each
            // returning the R.string field of the same name.
            CATEGORY_SHOP_ID_200 ->{ R.string.CATEGORY_SHOP_ID_200}
            CATEGORY_SHOP_ID_201 ->{ R.string.CATEGORY_SHOP_ID_201}
            CATEGORY_SHOP_ID_202 ->{ R.string.CATEGORY_SHOP_ID_202}
            CATEGORY_SHOP_ID_203 ->{ R.string.CATEGORY_SHOP_ID_203}
            CATEGORY_SHOP_ID_204 ->{ R.string.CATEGORY_SHOP_ID_204}
            CATEGORY_SHOP_ID_205 ->{ R.string.CATEGORY_SHOP_ID_205}
            CATEGORY_SHOP_ID_206 ->{ R.string.CATEGORY_SHOP_ID_206}
            CATEGORY_SHOP_ID_207 ->{ R.string.CATEGORY_SHOP_ID_207}
            CATEGORY_SHOP_ID_208 ->{ R.string.CATEGORY_SHOP_ID_208}
            CATEGORY_SHOP_ID_209 ->{ R.string.CATEGORY_SHOP_ID_209}
            CATEGORY_SHOP_ID_210 ->{ R.string.CATEGORY_SHOP_ID_210}
            CATEGORY_SHOP_ID_211 ->{ R.string.CATEGORY_SHOP_ID_211}
            CATEGORY_SHOP_ID_212 ->{ R.string.CATEGORY_SHOP_ID_212}
            CATEGORY_SHOP_ID_213 ->{ R.string.CATEGORY_SHOP_ID_213}
            CATEGORY_SHOP_ID_214 ->{ R.string.CATEGORY_SHOP_ID_214}
            CATEGORY_SHOP_ID_215 ->{ R.string.CATEGORY_SHOP_ID_215}
            CATEGORY_SHOP_ID_216 ->{ R.string.CATEGORY_SHOP_ID_216}
            CATEGORY_SHOP_ID_217 ->{ R.string.CATEGORY_SHOP_ID_217}
            CATEGORY_SHOP_ID_218 ->{ R.string.CATEGORY_SHOP_ID_218}
            CATEGORY_SHOP_ID_219 ->{ R.string.CATEGORY_SHOP_ID_219}
            CATEGORY_SHOP_ID_220 ->{ R.string.CATEGORY_SHOP_ID_220}
            CATEGORY_SHOP_ID_221 ->{ R.string.CATEGORY_SHOP_ID_221}
            CATEGORY_SHOP_ID_222 ->{ R.string.CATEGORY_SHOP_ID_222}
            CATEGORY_SHOP_ID_223 ->{ R.string.CATEGORY_SHOP_ID_223}
            CATEGORY_SHOP_ID_224 ->{ R.string.CATEGORY_SHOP_ID_224}
            CATEGORY_SHOP_ID_225 ->{ R.string.CATEGORY_SHOP_ID_225}
            CATEGORY_SHOP_ID_226 ->{ R.string.CATEGORY_SHOP_ID_226}
            CATEGORY_SHOP_ID_227 ->{ R.string.CATEGORY_SHOP_ID_227}
            CATEGORY_SHOP_ID_228 ->{ R.string.CATEGORY_SHOP_ID_228}
            CATEGORY_SHOP_ID_229 ->{ R.string.CATEGORY_SHOP_ID_229}
            CATEGORY_SHOP_ID_230 ->{ R.string.CATEGORY_SHOP_ID_230}
            CATEGORY_SHOP_ID_231 ->{ R.string.CATEGORY_SHOP_ID_231}
            CATEGORY_SHOP_ID_232 ->{ R.string.CATEGORY_SHOP_ID_232}
            CATEGORY_SHOP_ID_233 ->{ R.string.CATEGORY_SHOP_ID_233}
            CATEGORY_SHOP_ID_234 ->{ R.string.CATEGORY_SHOP_ID_234}
            CATEGORY_SHOP_ID_235 ->{ R.string.CATEGORY_SHOP_ID_235}
            CATEGORY_SHOP_ID_236 ->{ R.string.CATEGORY_SHOP_ID_236}
            CATEGORY_SHOP_ID_237 ->{ R.string.CATEGORY_SHOP_ID_237}
            CATEGORY_SHOP_ID_238 ->{ R.string.CATEGORY_SHOP_ID_238}
            CATEGORY_SHOP_ID_239 ->{ R.string.CATEGORY_SHOP_ID_239}
            CATEGORY_SHOP_ID_240 ->{ R.string.CATEGORY_SHOP_ID_240}
            CATEGORY_SHOP_ID_241 ->{ R.string.CATEGORY_SHOP_ID_241}
            CATEGORY_SHOP_ID_242 ->{ R.string.CATEGORY_SHOP_ID_242}
            CATEGORY_SHOP_ID_243 ->{ R.string.CATEGORY_SHOP_ID_243}
            CATEGORY_SHOP_ID_244 ->{ R.string.CATEGORY_SHOP_ID_244}
            CATEGORY_SHOP_ID_245 ->{ R.string.CATEGORY_SHOP_ID_245}
            CATEGORY_SHOP_ID_246 ->{ R.string.CATEGORY_SHOP_ID_246}
            CATEGORY_SHOP_ID_247 ->{ R.string.CATEGORY_SHOP_ID_247}
            CATEGORY_SHOP_ID_248 ->{ R.string.CATEGORY_SHOP_ID_248}
            CATEGORY_SHOP_ID_249 ->{ R.string.CATEGORY_SHOP_ID_249}
            CATEGORY_SHOP_ID_250 ->{ R.string.CATEGORY_SHOP_ID_250}
            CATEGORY_SHOP_ID_251 ->{ R.string.CATEGORY_SHOP_ID_251}
            CATEGORY_SHOP_ID_252 ->{ R.string.CATEGORY_SHOP_ID_252}
            CATEGORY_SHOP_ID_253 ->{ R.string.CATEGORY_SHOP_ID_253}
            CATEGORY_SHOP_ID_254 ->{ R.string.CATEGORY_SHOP_ID_254}
            CATEGORY_SHOP_ID_255 ->{ R.string.CATEGORY_SHOP_ID_255}
            CATEGORY_SHOP_ID_256 ->{ R.string.CATEGORY_SHOP_ID_256}
            CATEGORY_SHOP_ID_257 ->{ R.string.CATEGORY_SHOP_ID_257}
            CATEGORY_SHOP_ID_258 ->{ R.string.CATEGORY_SHOP_ID_258}
            CATEGORY_SHOP_ID_259 ->{ R.string.CATEGORY_SHOP_ID_259}
            CATEGORY_SHOP_ID_260 ->{ R.string.CATEGORY_SHOP_ID_260}
            CATEGORY_SHOP_ID_261 ->{ R.string.CATEGORY_SHOP_ID_261}
            CATEGORY_SHOP_ID_262 ->{ R.string.CATEGORY_SHOP_ID_262}
            CATEGORY_SHOP_ID_263 ->{ R.string.CATEGORY_SHOP_ID_263}
            CATEGORY_SHOP_ID_264 ->{ R.string.CATEGORY_SHOP_ID_264}
            CATEGORY_SHOP_ID_265 ->{ R.string.CATEGORY_SHOP_ID_265}
            CATEGORY_SHOP_ID_266 ->{ R.string.CATEGORY_SHOP_ID_266}
            CATEGORY_SHOP_ID_267 ->{ R.string.CATEGORY_SHOP_ID_267}
            CATEGORY_SHOP_ID_268 ->{ R.string.CATEGORY_SHOP_ID_268}
            CATEGORY_SHOP_ID_269 ->{ R.string.CATEGORY_SHOP_ID_269}
            CATEGORY_SHOP_ID_270 ->{ R.string.CATEGORY_SHOP_ID_270}
            CATEGORY_SHOP_ID_271 ->{ R.string.CATEGORY_SHOP_ID_271}
            CATEGORY_SHOP_ID_272 ->{ R.string.CATEGORY_SHOP_ID_272}
            CATEGORY_SHOP_ID_273 ->{ R.string.CATEGORY_SHOP_ID_273}
            CATEGORY_SHOP_ID_274 ->{ R.string.CATEGORY_SHOP_ID_274}
            CATEGORY_SHOP_ID_275 ->{ R.string.CATEGORY_SHOP_ID_275}
            CATEGORY_SHOP_ID_276 ->{ R.string.CATEGORY_SHOP_ID_276}
            CATEGORY_SHOP_ID_277 ->{ R.string.CATEGORY_SHOP_ID_277}
            CATEGORY_SHOP_ID_278 ->{ R.string.CATEGORY_SHOP_ID_278}
            CATEGORY_SHOP_ID_279 ->{ R.string.CATEGORY_SHOP_ID_279}
            CATEGORY_SHOP_ID_280 ->{ R.string.CATEGORY_SHOP_ID_280}
            CATEGORY_SHOP_ID_281 ->{ R.string.CATEGORY_SHOP_ID_281}
            CATEGORY_SHOP_ID_282 ->{ R.string.CATEGORY_SHOP_ID_282}
            CATEGORY_SHOP_ID_283 ->{ R.string.CATEGORY_SHOP_ID_283}
            CATEGORY_SHOP_ID_284 ->{ R.string.CATEGORY_SHOP_ID_284}
            CATEGORY_SHOP_ID_285 ->{ R.string.CATEGORY_SHOP_ID_285}
            CATEGORY_SHOP_ID_286 ->{ R.string.CATEGORY_SHOP_ID_286}
            CATEGORY_SHOP_ID_287 ->{ R.string.CATEGORY_SHOP_ID_287}
            CATEGORY_SHOP_ID_288 ->{ R.string.CATEGORY_SHOP_ID_288}
            CATEGORY_SHOP_ID_289 ->{ R.string.CATEGORY_SHOP_ID_289}
            CATEGORY_SHOP_ID_290 ->{ R.string.CATEGORY_SHOP_ID_290}
            CATEGORY_SHOP_ID_291 ->{ R.string.CATEGORY_SHOP_ID_291}
            CATEGORY_SHOP_ID_292 ->{ R.string.CATEGORY_SHOP_ID_292}
            CATEGORY_SHOP_ID_293 ->{ R.string.CATEGORY_SHOP_ID_293}
            CATEGORY_SHOP_ID_294 ->{ R.string.CATEGORY_SHOP_ID_294}
            CATEGORY_SHOP_ID_295 ->{ R.string.CATEGORY_SHOP_ID_295}
            CATEGORY_SHOP_ID_296 ->{ R.string.CATEGORY_SHOP_ID_296}
            CATEGORY_SHOP_ID_297 ->{ R.string.CATEGORY_SHOP_ID_297}
            CATEGORY_SHOP_ID_298 ->{ R.string.CATEGORY_SHOP_ID_298}
            CATEGORY_SHOP_ID_299 ->{ R.string.CATEGORY_SHOP_ID_299}
            CATEGORY_SHOP_ID_300 ->{ R.string.CATEGORY_SHOP_ID_300}
            CATEGORY_SHOP_ID_301 ->{ R.string.CATEGORY_SHOP_ID_301}
            CATEGORY_SHOP_ID_302 ->{ R.string.CATEGORY_SHOP_ID_302}
            CATEGORY_SHOP_ID_303 ->{ R.string.CATEGORY_SHOP_ID_303}
            CATEGORY_SHOP_ID_304 ->{ R.string.CATEGORY_SHOP_ID_304}
            CATEGORY_SHOP_ID_305 ->{ R.string.CATEGORY_SHOP_ID_305}
            CATEGORY_SHOP_ID_306 ->{ R.string.CATEGORY_SHOP_ID_306}
            CATEGORY_SHOP_ID_307 ->{ R.string.CATEGORY_SHOP_ID_307}
            CATEGORY_SHOP_ID_308 ->{ R.string.CATEGORY_SHOP_ID_308}
            CATEGORY_SHOP_ID_309 ->{ R.string.CATEGORY_SHOP_ID_309}
            CATEGORY_SHOP_ID_310 ->{ R.string.CATEGORY_SHOP_ID_310}
            CATEGORY_SHOP_ID_311 ->{ R.string.CATEGORY_SHOP_ID_311}
            CATEGORY_SHOP_ID_312 ->{ R.string.CATEGORY_SHOP_ID_312}
            CATEGORY_SHOP_ID_313 ->{ R.string.CATEGORY_SHOP_ID_313}
            CATEGORY_SHOP_ID_314 ->{ R.string.CATEGORY_SHOP_ID_314}
            CATEGORY_SHOP_ID_315 ->{ R.string.CATEGORY_SHOP_ID_315}
            CATEGORY_SHOP_ID_316 ->{ R.string.CATEGORY_SHOP_ID_316}
            CATEGORY_SHOP_ID_317 ->{ R.string.CATEGORY_SHOP_ID_317}
            CATEGORY_SHOP_ID_318 ->{ R.string.CATEGORY_SHOP_ID_318}
            CATEGORY_SHOP_ID_319 ->{ R.string.CATEGORY_SHOP_ID_319}
            CATEGORY_SHOP_ID_320 ->{ R.string.CATEGORY_SHOP_ID_320}
            CATEGORY_SHOP_ID_321 ->{ R.string.CATEGORY_SHOP_ID_321}
            CATEGORY_SHOP_ID_322 ->{ R.string.CATEGORY_SHOP_ID_322}
            // CATEGORY_SHOP_ID_323 is the last declared constant, and its branch completes the
            // exhaustive set. For example, getCategory(323)?.titleRes ends here with
            // R.string.CATEGORY_SHOP_ID_323.
            CATEGORY_SHOP_ID_323 ->{ R.string.CATEGORY_SHOP_ID_323}
        }
    }
}
