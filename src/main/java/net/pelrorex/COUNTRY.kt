/*
 * Ties each numeric country ID to one enum constant, to the text Gson reads and writes for it, and
 * to a string resource ID for its display title. There are three ways through the type. Gson turns
 * JSON into a constant by its annotation text, getCountry turns a plain Int into a constant or
 * null, and titleRes turns a constant into a resource ID. Nothing here holds mutable state, so no
 * call depends on another having run first.
 */
package net.pelrorex

import com.google.gson.annotations.SerializedName

/**
 * Each entry carries the same number in three places: its name suffix, its SerializedName and its
 * country value, and the title resource reuses the entry name. Keep all of them in step when
 * adding or changing an entry. JSON goes through the SerializedName, getCountry goes through
 * country, and titleRes goes through the name. Values are unique and run without gaps from 1 to
 * 252.
 */
enum class COUNTRY(val country: Int) {
    /**
     * Entries are declared in ascending order, so each entry's ordinal is one less than its
     * country value: COUNTRY_ID_1 has ordinal 0 and country 1, and COUNTRY_ID_252 has ordinal 251.
     * Anything that stores ordinals gets numbers one lower than anything that stores country.
     * Reordering the entries changes every ordinal but no country value, and it also changes the
     * order in which getCountry scans them.
     */
    @SerializedName("1")
    COUNTRY_ID_1(1),
    @SerializedName("2")
    COUNTRY_ID_2(2),
    @SerializedName("3")
    COUNTRY_ID_3(3),
    @SerializedName("4")
    COUNTRY_ID_4(4),
    @SerializedName("5")
    COUNTRY_ID_5(5),
    @SerializedName("6")
    COUNTRY_ID_6(6),
    @SerializedName("7")
    COUNTRY_ID_7(7),
    @SerializedName("8")
    COUNTRY_ID_8(8),
    @SerializedName("9")
    COUNTRY_ID_9(9),
    @SerializedName("10")
    COUNTRY_ID_10(10),
    @SerializedName("11")
    COUNTRY_ID_11(11),
    @SerializedName("12")
    COUNTRY_ID_12(12),
    @SerializedName("13")
    COUNTRY_ID_13(13),
    @SerializedName("14")
    COUNTRY_ID_14(14),
    @SerializedName("15")
    COUNTRY_ID_15(15),
    @SerializedName("16")
    COUNTRY_ID_16(16),
    @SerializedName("17")
    COUNTRY_ID_17(17),
    @SerializedName("18")
    COUNTRY_ID_18(18),
    @SerializedName("19")
    COUNTRY_ID_19(19),
    @SerializedName("20")
    COUNTRY_ID_20(20),
    @SerializedName("21")
    COUNTRY_ID_21(21),
    @SerializedName("22")
    COUNTRY_ID_22(22),
    @SerializedName("23")
    COUNTRY_ID_23(23),
    @SerializedName("24")
    COUNTRY_ID_24(24),
    @SerializedName("25")
    COUNTRY_ID_25(25),
    @SerializedName("26")
    COUNTRY_ID_26(26),
    @SerializedName("27")
    COUNTRY_ID_27(27),
    @SerializedName("28")
    COUNTRY_ID_28(28),
    @SerializedName("29")
    COUNTRY_ID_29(29),
    @SerializedName("30")
    COUNTRY_ID_30(30),
    @SerializedName("31")
    COUNTRY_ID_31(31),
    @SerializedName("32")
    COUNTRY_ID_32(32),
    @SerializedName("33")
    COUNTRY_ID_33(33),
    @SerializedName("34")
    COUNTRY_ID_34(34),
    @SerializedName("35")
    COUNTRY_ID_35(35),
    @SerializedName("36")
    COUNTRY_ID_36(36),
    @SerializedName("37")
    COUNTRY_ID_37(37),
    @SerializedName("38")
    COUNTRY_ID_38(38),
    @SerializedName("39")
    COUNTRY_ID_39(39),
    @SerializedName("40")
    COUNTRY_ID_40(40),
    @SerializedName("41")
    COUNTRY_ID_41(41),
    @SerializedName("42")
    COUNTRY_ID_42(42),
    @SerializedName("43")
    COUNTRY_ID_43(43),
    @SerializedName("44")
    COUNTRY_ID_44(44),
    @SerializedName("45")
    COUNTRY_ID_45(45),
    @SerializedName("46")
    COUNTRY_ID_46(46),
    @SerializedName("47")
    COUNTRY_ID_47(47),
    @SerializedName("48")
    COUNTRY_ID_48(48),
    @SerializedName("49")
    COUNTRY_ID_49(49),
    @SerializedName("50")
    COUNTRY_ID_50(50),
    @SerializedName("51")
    COUNTRY_ID_51(51),
    @SerializedName("52")
    COUNTRY_ID_52(52),
    @SerializedName("53")
    COUNTRY_ID_53(53),
    @SerializedName("54")
    COUNTRY_ID_54(54),
    @SerializedName("55")
    COUNTRY_ID_55(55),
    @SerializedName("56")
    COUNTRY_ID_56(56),
    @SerializedName("57")
    COUNTRY_ID_57(57),
    @SerializedName("58")
    COUNTRY_ID_58(58),
    @SerializedName("59")
    COUNTRY_ID_59(59),
    @SerializedName("60")
    COUNTRY_ID_60(60),
    @SerializedName("61")
    COUNTRY_ID_61(61),
    @SerializedName("62")
    COUNTRY_ID_62(62),
    @SerializedName("63")
    COUNTRY_ID_63(63),
    @SerializedName("64")
    COUNTRY_ID_64(64),
    @SerializedName("65")
    COUNTRY_ID_65(65),
    @SerializedName("66")
    COUNTRY_ID_66(66),
    @SerializedName("67")
    COUNTRY_ID_67(67),
    @SerializedName("68")
    COUNTRY_ID_68(68),
    @SerializedName("69")
    COUNTRY_ID_69(69),
    @SerializedName("70")
    COUNTRY_ID_70(70),
    @SerializedName("71")
    COUNTRY_ID_71(71),
    @SerializedName("72")
    COUNTRY_ID_72(72),
    @SerializedName("73")
    COUNTRY_ID_73(73),
    @SerializedName("74")
    COUNTRY_ID_74(74),
    @SerializedName("75")
    COUNTRY_ID_75(75),
    @SerializedName("76")
    COUNTRY_ID_76(76),
    @SerializedName("77")
    COUNTRY_ID_77(77),
    @SerializedName("78")
    COUNTRY_ID_78(78),
    @SerializedName("79")
    COUNTRY_ID_79(79),
    @SerializedName("80")
    COUNTRY_ID_80(80),
    @SerializedName("81")
    COUNTRY_ID_81(81),
    @SerializedName("82")
    COUNTRY_ID_82(82),
    @SerializedName("83")
    COUNTRY_ID_83(83),
    @SerializedName("84")
    COUNTRY_ID_84(84),
    @SerializedName("85")
    COUNTRY_ID_85(85),
    @SerializedName("86")
    COUNTRY_ID_86(86),
    @SerializedName("87")
    COUNTRY_ID_87(87),
    @SerializedName("88")
    COUNTRY_ID_88(88),
    @SerializedName("89")
    COUNTRY_ID_89(89),
    @SerializedName("90")
    COUNTRY_ID_90(90),
    @SerializedName("91")
    COUNTRY_ID_91(91),
    @SerializedName("92")
    COUNTRY_ID_92(92),
    @SerializedName("93")
    COUNTRY_ID_93(93),
    @SerializedName("94")
    COUNTRY_ID_94(94),
    @SerializedName("95")
    COUNTRY_ID_95(95),
    @SerializedName("96")
    COUNTRY_ID_96(96),
    @SerializedName("97")
    COUNTRY_ID_97(97),
    @SerializedName("98")
    COUNTRY_ID_98(98),
    @SerializedName("99")
    COUNTRY_ID_99(99),
    @SerializedName("100")
    COUNTRY_ID_100(100),
    @SerializedName("101")
    COUNTRY_ID_101(101),
    @SerializedName("102")
    COUNTRY_ID_102(102),
    @SerializedName("103")
    COUNTRY_ID_103(103),
    @SerializedName("104")
    COUNTRY_ID_104(104),
    @SerializedName("105")
    COUNTRY_ID_105(105),
    @SerializedName("106")
    COUNTRY_ID_106(106),
    @SerializedName("107")
    COUNTRY_ID_107(107),
    @SerializedName("108")
    COUNTRY_ID_108(108),
    @SerializedName("109")
    COUNTRY_ID_109(109),
    @SerializedName("110")
    COUNTRY_ID_110(110),
    @SerializedName("111")
    COUNTRY_ID_111(111),
    @SerializedName("112")
    COUNTRY_ID_112(112),
    @SerializedName("113")
    COUNTRY_ID_113(113),
    @SerializedName("114")
    COUNTRY_ID_114(114),
    @SerializedName("115")
    COUNTRY_ID_115(115),
    @SerializedName("116")
    COUNTRY_ID_116(116),
    @SerializedName("117")
    COUNTRY_ID_117(117),
    @SerializedName("118")
    COUNTRY_ID_118(118),
    @SerializedName("119")
    COUNTRY_ID_119(119),
    /**
     * Gson writes this constant as the JSON string "120", quoted, not as the number 120, because
     * the annotation value is a string. Any reader of the JSON sees text, not an integer.
     */
    @SerializedName("120")
    COUNTRY_ID_120(120),
    @SerializedName("121")
    COUNTRY_ID_121(121),
    @SerializedName("122")
    COUNTRY_ID_122(122),
    @SerializedName("123")
    COUNTRY_ID_123(123),
    @SerializedName("124")
    COUNTRY_ID_124(124),
    @SerializedName("125")
    COUNTRY_ID_125(125),
    @SerializedName("126")
    COUNTRY_ID_126(126),
    @SerializedName("127")
    COUNTRY_ID_127(127),
    @SerializedName("128")
    COUNTRY_ID_128(128),
    @SerializedName("129")
    COUNTRY_ID_129(129),
    @SerializedName("130")
    COUNTRY_ID_130(130),
    @SerializedName("131")
    COUNTRY_ID_131(131),
    @SerializedName("132")
    COUNTRY_ID_132(132),
    @SerializedName("133")
    COUNTRY_ID_133(133),
    @SerializedName("134")
    COUNTRY_ID_134(134),
    @SerializedName("135")
    COUNTRY_ID_135(135),
    @SerializedName("136")
    COUNTRY_ID_136(136),
    @SerializedName("137")
    COUNTRY_ID_137(137),
    @SerializedName("138")
    COUNTRY_ID_138(138),
    @SerializedName("139")
    COUNTRY_ID_139(139),
    @SerializedName("140")
    COUNTRY_ID_140(140),
    @SerializedName("141")
    COUNTRY_ID_141(141),
    @SerializedName("142")
    COUNTRY_ID_142(142),
    @SerializedName("143")
    COUNTRY_ID_143(143),
    @SerializedName("144")
    COUNTRY_ID_144(144),
    @SerializedName("145")
    COUNTRY_ID_145(145),
    @SerializedName("146")
    COUNTRY_ID_146(146),
    @SerializedName("147")
    COUNTRY_ID_147(147),
    @SerializedName("148")
    COUNTRY_ID_148(148),
    @SerializedName("149")
    COUNTRY_ID_149(149),
    @SerializedName("150")
    COUNTRY_ID_150(150),
    @SerializedName("151")
    COUNTRY_ID_151(151),
    @SerializedName("152")
    COUNTRY_ID_152(152),
    @SerializedName("153")
    COUNTRY_ID_153(153),
    @SerializedName("154")
    COUNTRY_ID_154(154),
    @SerializedName("155")
    COUNTRY_ID_155(155),
    @SerializedName("156")
    COUNTRY_ID_156(156),
    @SerializedName("157")
    COUNTRY_ID_157(157),
    @SerializedName("158")
    COUNTRY_ID_158(158),
    @SerializedName("159")
    COUNTRY_ID_159(159),
    @SerializedName("160")
    COUNTRY_ID_160(160),
    @SerializedName("161")
    COUNTRY_ID_161(161),
    @SerializedName("162")
    COUNTRY_ID_162(162),
    @SerializedName("163")
    COUNTRY_ID_163(163),
    @SerializedName("164")
    COUNTRY_ID_164(164),
    @SerializedName("165")
    COUNTRY_ID_165(165),
    @SerializedName("166")
    COUNTRY_ID_166(166),
    @SerializedName("167")
    COUNTRY_ID_167(167),
    @SerializedName("168")
    COUNTRY_ID_168(168),
    @SerializedName("169")
    COUNTRY_ID_169(169),
    @SerializedName("170")
    COUNTRY_ID_170(170),
    @SerializedName("171")
    COUNTRY_ID_171(171),
    @SerializedName("172")
    COUNTRY_ID_172(172),
    @SerializedName("173")
    COUNTRY_ID_173(173),
    @SerializedName("174")
    COUNTRY_ID_174(174),
    @SerializedName("175")
    COUNTRY_ID_175(175),
    @SerializedName("176")
    COUNTRY_ID_176(176),
    @SerializedName("177")
    COUNTRY_ID_177(177),
    @SerializedName("178")
    COUNTRY_ID_178(178),
    @SerializedName("179")
    COUNTRY_ID_179(179),
    @SerializedName("180")
    COUNTRY_ID_180(180),
    @SerializedName("181")
    COUNTRY_ID_181(181),
    @SerializedName("182")
    COUNTRY_ID_182(182),
    @SerializedName("183")
    COUNTRY_ID_183(183),
    @SerializedName("184")
    COUNTRY_ID_184(184),
    @SerializedName("185")
    COUNTRY_ID_185(185),
    @SerializedName("186")
    COUNTRY_ID_186(186),
    @SerializedName("187")
    COUNTRY_ID_187(187),
    @SerializedName("188")
    COUNTRY_ID_188(188),
    @SerializedName("189")
    COUNTRY_ID_189(189),
    @SerializedName("190")
    COUNTRY_ID_190(190),
    @SerializedName("191")
    COUNTRY_ID_191(191),
    @SerializedName("192")
    COUNTRY_ID_192(192),
    @SerializedName("193")
    COUNTRY_ID_193(193),
    @SerializedName("194")
    COUNTRY_ID_194(194),
    @SerializedName("195")
    COUNTRY_ID_195(195),
    @SerializedName("196")
    COUNTRY_ID_196(196),
    @SerializedName("197")
    COUNTRY_ID_197(197),
    @SerializedName("198")
    COUNTRY_ID_198(198),
    @SerializedName("199")
    COUNTRY_ID_199(199),
    @SerializedName("200")
    COUNTRY_ID_200(200),
    @SerializedName("201")
    COUNTRY_ID_201(201),
    @SerializedName("202")
    COUNTRY_ID_202(202),
    @SerializedName("203")
    COUNTRY_ID_203(203),
    @SerializedName("204")
    COUNTRY_ID_204(204),
    @SerializedName("205")
    COUNTRY_ID_205(205),
    @SerializedName("206")
    COUNTRY_ID_206(206),
    @SerializedName("207")
    COUNTRY_ID_207(207),
    @SerializedName("208")
    COUNTRY_ID_208(208),
    @SerializedName("209")
    COUNTRY_ID_209(209),
    @SerializedName("210")
    COUNTRY_ID_210(210),
    @SerializedName("211")
    COUNTRY_ID_211(211),
    @SerializedName("212")
    COUNTRY_ID_212(212),
    @SerializedName("213")
    COUNTRY_ID_213(213),
    @SerializedName("214")
    COUNTRY_ID_214(214),
    @SerializedName("215")
    COUNTRY_ID_215(215),
    @SerializedName("216")
    COUNTRY_ID_216(216),
    @SerializedName("217")
    COUNTRY_ID_217(217),
    @SerializedName("218")
    COUNTRY_ID_218(218),
    @SerializedName("219")
    COUNTRY_ID_219(219),
    @SerializedName("220")
    COUNTRY_ID_220(220),
    @SerializedName("221")
    COUNTRY_ID_221(221),
    @SerializedName("222")
    COUNTRY_ID_222(222),
    @SerializedName("223")
    COUNTRY_ID_223(223),
    @SerializedName("224")
    COUNTRY_ID_224(224),
    @SerializedName("225")
    COUNTRY_ID_225(225),
    @SerializedName("226")
    COUNTRY_ID_226(226),
    @SerializedName("227")
    COUNTRY_ID_227(227),
    @SerializedName("228")
    COUNTRY_ID_228(228),
    @SerializedName("229")
    COUNTRY_ID_229(229),
    @SerializedName("230")
    COUNTRY_ID_230(230),
    @SerializedName("231")
    COUNTRY_ID_231(231),
    @SerializedName("232")
    COUNTRY_ID_232(232),
    @SerializedName("233")
    COUNTRY_ID_233(233),
    @SerializedName("234")
    COUNTRY_ID_234(234),
    @SerializedName("235")
    COUNTRY_ID_235(235),
    @SerializedName("236")
    COUNTRY_ID_236(236),
    @SerializedName("237")
    COUNTRY_ID_237(237),
    @SerializedName("238")
    COUNTRY_ID_238(238),
    @SerializedName("239")
    COUNTRY_ID_239(239),
    @SerializedName("240")
    COUNTRY_ID_240(240),
    @SerializedName("241")
    COUNTRY_ID_241(241),
    @SerializedName("242")
    COUNTRY_ID_242(242),
    @SerializedName("243")
    COUNTRY_ID_243(243),
    @SerializedName("244")
    COUNTRY_ID_244(244),
    @SerializedName("245")
    COUNTRY_ID_245(245),
    @SerializedName("246")
    COUNTRY_ID_246(246),
    @SerializedName("247")
    COUNTRY_ID_247(247),
    @SerializedName("248")
    COUNTRY_ID_248(248),
    @SerializedName("249")
    COUNTRY_ID_249(249),
    @SerializedName("250")
    COUNTRY_ID_250(250),
    @SerializedName("251")
    COUNTRY_ID_251(251),
    /**
     * The semicolon after the trailing comma closes the entry list. Kotlin needs it here because
     * the enum goes on to declare a property and a companion object. A new entry goes before the
     * semicolon. If it is added here at the end, its ordinal becomes 252 and its country value
     * should be 253 to keep the ordinal rule above.
     */
    @SerializedName("252")
    COUNTRY_ID_252(252),;

    /**
     * Computed on every read, with no backing field, so it costs one when dispatch per access and
     * keeps no per-entry storage. Because the when is used as an expression over an enum subject
     * with no else branch, the compiler requires a branch for every entry: adding a constant
     * without a line here fails to build, and it cannot fall through silently. The result is an
     * Int resource ID, not the title text. Callers must resolve it through their resources to get
     * the displayed string.
     */
    val titleRes get() = when(this) {
        // Each branch pairs the entry with the R.string field of the same name. If a field is
        // renamed or deleted in the string resources, the generated R no longer has that field and
        // this line stops compiling, so a missing title is caught at build time.
        COUNTRY_ID_1 -> R.string.COUNTRY_ID_1
        COUNTRY_ID_2 -> R.string.COUNTRY_ID_2
        COUNTRY_ID_3 -> R.string.COUNTRY_ID_3
        COUNTRY_ID_4 -> R.string.COUNTRY_ID_4
        COUNTRY_ID_5 -> R.string.COUNTRY_ID_5
        COUNTRY_ID_6 -> R.string.COUNTRY_ID_6
        COUNTRY_ID_7 -> R.string.COUNTRY_ID_7
        COUNTRY_ID_8 -> R.string.COUNTRY_ID_8
        COUNTRY_ID_9 -> R.string.COUNTRY_ID_9
        COUNTRY_ID_10 -> R.string.COUNTRY_ID_10
        COUNTRY_ID_11 -> R.string.COUNTRY_ID_11
        COUNTRY_ID_12 -> R.string.COUNTRY_ID_12
        COUNTRY_ID_13 -> R.string.COUNTRY_ID_13
        COUNTRY_ID_14 -> R.string.COUNTRY_ID_14
        COUNTRY_ID_15 -> R.string.COUNTRY_ID_15
        COUNTRY_ID_16 -> R.string.COUNTRY_ID_16
        COUNTRY_ID_17 -> R.string.COUNTRY_ID_17
        COUNTRY_ID_18 -> R.string.COUNTRY_ID_18
        COUNTRY_ID_19 -> R.string.COUNTRY_ID_19
        COUNTRY_ID_20 -> R.string.COUNTRY_ID_20
        COUNTRY_ID_21 -> R.string.COUNTRY_ID_21
        COUNTRY_ID_22 -> R.string.COUNTRY_ID_22
        COUNTRY_ID_23 -> R.string.COUNTRY_ID_23
        COUNTRY_ID_24 -> R.string.COUNTRY_ID_24
        COUNTRY_ID_25 -> R.string.COUNTRY_ID_25
        COUNTRY_ID_26 -> R.string.COUNTRY_ID_26
        COUNTRY_ID_27 -> R.string.COUNTRY_ID_27
        COUNTRY_ID_28 -> R.string.COUNTRY_ID_28
        COUNTRY_ID_29 -> R.string.COUNTRY_ID_29
        COUNTRY_ID_30 -> R.string.COUNTRY_ID_30
        COUNTRY_ID_31 -> R.string.COUNTRY_ID_31
        COUNTRY_ID_32 -> R.string.COUNTRY_ID_32
        COUNTRY_ID_33 -> R.string.COUNTRY_ID_33
        COUNTRY_ID_34 -> R.string.COUNTRY_ID_34
        COUNTRY_ID_35 -> R.string.COUNTRY_ID_35
        COUNTRY_ID_36 -> R.string.COUNTRY_ID_36
        COUNTRY_ID_37 -> R.string.COUNTRY_ID_37
        COUNTRY_ID_38 -> R.string.COUNTRY_ID_38
        COUNTRY_ID_39 -> R.string.COUNTRY_ID_39
        COUNTRY_ID_40 -> R.string.COUNTRY_ID_40
        COUNTRY_ID_41 -> R.string.COUNTRY_ID_41
        COUNTRY_ID_42 -> R.string.COUNTRY_ID_42
        COUNTRY_ID_43 -> R.string.COUNTRY_ID_43
        COUNTRY_ID_44 -> R.string.COUNTRY_ID_44
        COUNTRY_ID_45 -> R.string.COUNTRY_ID_45
        COUNTRY_ID_46 -> R.string.COUNTRY_ID_46
        COUNTRY_ID_47 -> R.string.COUNTRY_ID_47
        COUNTRY_ID_48 -> R.string.COUNTRY_ID_48
        COUNTRY_ID_49 -> R.string.COUNTRY_ID_49
        COUNTRY_ID_50 -> R.string.COUNTRY_ID_50
        COUNTRY_ID_51 -> R.string.COUNTRY_ID_51
        COUNTRY_ID_52 -> R.string.COUNTRY_ID_52
        COUNTRY_ID_53 -> R.string.COUNTRY_ID_53
        COUNTRY_ID_54 -> R.string.COUNTRY_ID_54
        COUNTRY_ID_55 -> R.string.COUNTRY_ID_55
        COUNTRY_ID_56 -> R.string.COUNTRY_ID_56
        COUNTRY_ID_57 -> R.string.COUNTRY_ID_57
        COUNTRY_ID_58 -> R.string.COUNTRY_ID_58
        COUNTRY_ID_59 -> R.string.COUNTRY_ID_59
        COUNTRY_ID_60 -> R.string.COUNTRY_ID_60
        COUNTRY_ID_61 -> R.string.COUNTRY_ID_61
        COUNTRY_ID_62 -> R.string.COUNTRY_ID_62
        COUNTRY_ID_63 -> R.string.COUNTRY_ID_63
        COUNTRY_ID_64 -> R.string.COUNTRY_ID_64
        COUNTRY_ID_65 -> R.string.COUNTRY_ID_65
        COUNTRY_ID_66 -> R.string.COUNTRY_ID_66
        COUNTRY_ID_67 -> R.string.COUNTRY_ID_67
        COUNTRY_ID_68 -> R.string.COUNTRY_ID_68
        COUNTRY_ID_69 -> R.string.COUNTRY_ID_69
        COUNTRY_ID_70 -> R.string.COUNTRY_ID_70
        COUNTRY_ID_71 -> R.string.COUNTRY_ID_71
        COUNTRY_ID_72 -> R.string.COUNTRY_ID_72
        COUNTRY_ID_73 -> R.string.COUNTRY_ID_73
        COUNTRY_ID_74 -> R.string.COUNTRY_ID_74
        COUNTRY_ID_75 -> R.string.COUNTRY_ID_75
        COUNTRY_ID_76 -> R.string.COUNTRY_ID_76
        COUNTRY_ID_77 -> R.string.COUNTRY_ID_77
        COUNTRY_ID_78 -> R.string.COUNTRY_ID_78
        COUNTRY_ID_79 -> R.string.COUNTRY_ID_79
        COUNTRY_ID_80 -> R.string.COUNTRY_ID_80
        COUNTRY_ID_81 -> R.string.COUNTRY_ID_81
        COUNTRY_ID_82 -> R.string.COUNTRY_ID_82
        COUNTRY_ID_83 -> R.string.COUNTRY_ID_83
        COUNTRY_ID_84 -> R.string.COUNTRY_ID_84
        COUNTRY_ID_85 -> R.string.COUNTRY_ID_85
        COUNTRY_ID_86 -> R.string.COUNTRY_ID_86
        COUNTRY_ID_87 -> R.string.COUNTRY_ID_87
        COUNTRY_ID_88 -> R.string.COUNTRY_ID_88
        COUNTRY_ID_89 -> R.string.COUNTRY_ID_89
        COUNTRY_ID_90 -> R.string.COUNTRY_ID_90
        COUNTRY_ID_91 -> R.string.COUNTRY_ID_91
        COUNTRY_ID_92 -> R.string.COUNTRY_ID_92
        COUNTRY_ID_93 -> R.string.COUNTRY_ID_93
        COUNTRY_ID_94 -> R.string.COUNTRY_ID_94
        COUNTRY_ID_95 -> R.string.COUNTRY_ID_95
        COUNTRY_ID_96 -> R.string.COUNTRY_ID_96
        COUNTRY_ID_97 -> R.string.COUNTRY_ID_97
        COUNTRY_ID_98 -> R.string.COUNTRY_ID_98
        COUNTRY_ID_99 -> R.string.COUNTRY_ID_99
        COUNTRY_ID_100 -> R.string.COUNTRY_ID_100
        COUNTRY_ID_101 -> R.string.COUNTRY_ID_101
        COUNTRY_ID_102 -> R.string.COUNTRY_ID_102
        COUNTRY_ID_103 -> R.string.COUNTRY_ID_103
        COUNTRY_ID_104 -> R.string.COUNTRY_ID_104
        COUNTRY_ID_105 -> R.string.COUNTRY_ID_105
        COUNTRY_ID_106 -> R.string.COUNTRY_ID_106
        COUNTRY_ID_107 -> R.string.COUNTRY_ID_107
        COUNTRY_ID_108 -> R.string.COUNTRY_ID_108
        COUNTRY_ID_109 -> R.string.COUNTRY_ID_109
        COUNTRY_ID_110 -> R.string.COUNTRY_ID_110
        COUNTRY_ID_111 -> R.string.COUNTRY_ID_111
        COUNTRY_ID_112 -> R.string.COUNTRY_ID_112
        COUNTRY_ID_113 -> R.string.COUNTRY_ID_113
        COUNTRY_ID_114 -> R.string.COUNTRY_ID_114
        COUNTRY_ID_115 -> R.string.COUNTRY_ID_115
        COUNTRY_ID_116 -> R.string.COUNTRY_ID_116
        COUNTRY_ID_117 -> R.string.COUNTRY_ID_117
        COUNTRY_ID_118 -> R.string.COUNTRY_ID_118
        COUNTRY_ID_119 -> R.string.COUNTRY_ID_119
        COUNTRY_ID_120 -> R.string.COUNTRY_ID_120
        COUNTRY_ID_121 -> R.string.COUNTRY_ID_121
        COUNTRY_ID_122 -> R.string.COUNTRY_ID_122
        COUNTRY_ID_123 -> R.string.COUNTRY_ID_123
        COUNTRY_ID_124 -> R.string.COUNTRY_ID_124
        COUNTRY_ID_125 -> R.string.COUNTRY_ID_125
        COUNTRY_ID_126 -> R.string.COUNTRY_ID_126
        COUNTRY_ID_127 -> R.string.COUNTRY_ID_127
        COUNTRY_ID_128 -> R.string.COUNTRY_ID_128
        COUNTRY_ID_129 -> R.string.COUNTRY_ID_129
        COUNTRY_ID_130 -> R.string.COUNTRY_ID_130
        COUNTRY_ID_131 -> R.string.COUNTRY_ID_131
        COUNTRY_ID_132 -> R.string.COUNTRY_ID_132
        COUNTRY_ID_133 -> R.string.COUNTRY_ID_133
        COUNTRY_ID_134 -> R.string.COUNTRY_ID_134
        COUNTRY_ID_135 -> R.string.COUNTRY_ID_135
        COUNTRY_ID_136 -> R.string.COUNTRY_ID_136
        COUNTRY_ID_137 -> R.string.COUNTRY_ID_137
        COUNTRY_ID_138 -> R.string.COUNTRY_ID_138
        COUNTRY_ID_139 -> R.string.COUNTRY_ID_139
        COUNTRY_ID_140 -> R.string.COUNTRY_ID_140
        COUNTRY_ID_141 -> R.string.COUNTRY_ID_141
        COUNTRY_ID_142 -> R.string.COUNTRY_ID_142
        COUNTRY_ID_143 -> R.string.COUNTRY_ID_143
        COUNTRY_ID_144 -> R.string.COUNTRY_ID_144
        COUNTRY_ID_145 -> R.string.COUNTRY_ID_145
        COUNTRY_ID_146 -> R.string.COUNTRY_ID_146
        COUNTRY_ID_147 -> R.string.COUNTRY_ID_147
        COUNTRY_ID_148 -> R.string.COUNTRY_ID_148
        COUNTRY_ID_149 -> R.string.COUNTRY_ID_149
        COUNTRY_ID_150 -> R.string.COUNTRY_ID_150
        COUNTRY_ID_151 -> R.string.COUNTRY_ID_151
        COUNTRY_ID_152 -> R.string.COUNTRY_ID_152
        COUNTRY_ID_153 -> R.string.COUNTRY_ID_153
        COUNTRY_ID_154 -> R.string.COUNTRY_ID_154
        COUNTRY_ID_155 -> R.string.COUNTRY_ID_155
        COUNTRY_ID_156 -> R.string.COUNTRY_ID_156
        COUNTRY_ID_157 -> R.string.COUNTRY_ID_157
        COUNTRY_ID_158 -> R.string.COUNTRY_ID_158
        COUNTRY_ID_159 -> R.string.COUNTRY_ID_159
        COUNTRY_ID_160 -> R.string.COUNTRY_ID_160
        COUNTRY_ID_161 -> R.string.COUNTRY_ID_161
        COUNTRY_ID_162 -> R.string.COUNTRY_ID_162
        COUNTRY_ID_163 -> R.string.COUNTRY_ID_163
        COUNTRY_ID_164 -> R.string.COUNTRY_ID_164
        COUNTRY_ID_165 -> R.string.COUNTRY_ID_165
        COUNTRY_ID_166 -> R.string.COUNTRY_ID_166
        COUNTRY_ID_167 -> R.string.COUNTRY_ID_167
        COUNTRY_ID_168 -> R.string.COUNTRY_ID_168
        COUNTRY_ID_169 -> R.string.COUNTRY_ID_169
        COUNTRY_ID_170 -> R.string.COUNTRY_ID_170
        COUNTRY_ID_171 -> R.string.COUNTRY_ID_171
        COUNTRY_ID_172 -> R.string.COUNTRY_ID_172
        COUNTRY_ID_173 -> R.string.COUNTRY_ID_173
        COUNTRY_ID_174 -> R.string.COUNTRY_ID_174
        COUNTRY_ID_175 -> R.string.COUNTRY_ID_175
        COUNTRY_ID_176 -> R.string.COUNTRY_ID_176
        COUNTRY_ID_177 -> R.string.COUNTRY_ID_177
        COUNTRY_ID_178 -> R.string.COUNTRY_ID_178
        COUNTRY_ID_179 -> R.string.COUNTRY_ID_179
        COUNTRY_ID_180 -> R.string.COUNTRY_ID_180
        COUNTRY_ID_181 -> R.string.COUNTRY_ID_181
        COUNTRY_ID_182 -> R.string.COUNTRY_ID_182
        COUNTRY_ID_183 -> R.string.COUNTRY_ID_183
        COUNTRY_ID_184 -> R.string.COUNTRY_ID_184
        COUNTRY_ID_185 -> R.string.COUNTRY_ID_185
        COUNTRY_ID_186 -> R.string.COUNTRY_ID_186
        COUNTRY_ID_187 -> R.string.COUNTRY_ID_187
        COUNTRY_ID_188 -> R.string.COUNTRY_ID_188
        COUNTRY_ID_189 -> R.string.COUNTRY_ID_189
        COUNTRY_ID_190 -> R.string.COUNTRY_ID_190
        COUNTRY_ID_191 -> R.string.COUNTRY_ID_191
        COUNTRY_ID_192 -> R.string.COUNTRY_ID_192
        COUNTRY_ID_193 -> R.string.COUNTRY_ID_193
        COUNTRY_ID_194 -> R.string.COUNTRY_ID_194
        COUNTRY_ID_195 -> R.string.COUNTRY_ID_195
        COUNTRY_ID_196 -> R.string.COUNTRY_ID_196
        COUNTRY_ID_197 -> R.string.COUNTRY_ID_197
        COUNTRY_ID_198 -> R.string.COUNTRY_ID_198
        COUNTRY_ID_199 -> R.string.COUNTRY_ID_199
        COUNTRY_ID_200 -> R.string.COUNTRY_ID_200
        COUNTRY_ID_201 -> R.string.COUNTRY_ID_201
        COUNTRY_ID_202 -> R.string.COUNTRY_ID_202
        COUNTRY_ID_203 -> R.string.COUNTRY_ID_203
        COUNTRY_ID_204 -> R.string.COUNTRY_ID_204
        COUNTRY_ID_205 -> R.string.COUNTRY_ID_205
        COUNTRY_ID_206 -> R.string.COUNTRY_ID_206
        COUNTRY_ID_207 -> R.string.COUNTRY_ID_207
        COUNTRY_ID_208 -> R.string.COUNTRY_ID_208
        COUNTRY_ID_209 -> R.string.COUNTRY_ID_209
        COUNTRY_ID_210 -> R.string.COUNTRY_ID_210
        COUNTRY_ID_211 -> R.string.COUNTRY_ID_211
        COUNTRY_ID_212 -> R.string.COUNTRY_ID_212
        COUNTRY_ID_213 -> R.string.COUNTRY_ID_213
        COUNTRY_ID_214 -> R.string.COUNTRY_ID_214
        COUNTRY_ID_215 -> R.string.COUNTRY_ID_215
        COUNTRY_ID_216 -> R.string.COUNTRY_ID_216
        COUNTRY_ID_217 -> R.string.COUNTRY_ID_217
        COUNTRY_ID_218 -> R.string.COUNTRY_ID_218
        COUNTRY_ID_219 -> R.string.COUNTRY_ID_219
        COUNTRY_ID_220 -> R.string.COUNTRY_ID_220
        COUNTRY_ID_221 -> R.string.COUNTRY_ID_221
        COUNTRY_ID_222 -> R.string.COUNTRY_ID_222
        COUNTRY_ID_223 -> R.string.COUNTRY_ID_223
        COUNTRY_ID_224 -> R.string.COUNTRY_ID_224
        COUNTRY_ID_225 -> R.string.COUNTRY_ID_225
        COUNTRY_ID_226 -> R.string.COUNTRY_ID_226
        COUNTRY_ID_227 -> R.string.COUNTRY_ID_227
        COUNTRY_ID_228 -> R.string.COUNTRY_ID_228
        COUNTRY_ID_229 -> R.string.COUNTRY_ID_229
        COUNTRY_ID_230 -> R.string.COUNTRY_ID_230
        COUNTRY_ID_231 -> R.string.COUNTRY_ID_231
        COUNTRY_ID_232 -> R.string.COUNTRY_ID_232
        COUNTRY_ID_233 -> R.string.COUNTRY_ID_233
        COUNTRY_ID_234 -> R.string.COUNTRY_ID_234
        COUNTRY_ID_235 -> R.string.COUNTRY_ID_235
        COUNTRY_ID_236 -> R.string.COUNTRY_ID_236
        COUNTRY_ID_237 -> R.string.COUNTRY_ID_237
        COUNTRY_ID_238 -> R.string.COUNTRY_ID_238
        COUNTRY_ID_239 -> R.string.COUNTRY_ID_239
        COUNTRY_ID_240 -> R.string.COUNTRY_ID_240
        COUNTRY_ID_241 -> R.string.COUNTRY_ID_241
        COUNTRY_ID_242 -> R.string.COUNTRY_ID_242
        COUNTRY_ID_243 -> R.string.COUNTRY_ID_243
        COUNTRY_ID_244 -> R.string.COUNTRY_ID_244
        COUNTRY_ID_245 -> R.string.COUNTRY_ID_245
        COUNTRY_ID_246 -> R.string.COUNTRY_ID_246
        COUNTRY_ID_247 -> R.string.COUNTRY_ID_247
        COUNTRY_ID_248 -> R.string.COUNTRY_ID_248
        COUNTRY_ID_249 -> R.string.COUNTRY_ID_249
        COUNTRY_ID_250 -> R.string.COUNTRY_ID_250
        COUNTRY_ID_251 -> R.string.COUNTRY_ID_251
        // The last branch matches the last entry, so the mapping covers all 252 constants, one
        // branch each, in the same order as the entries.
        COUNTRY_ID_252 -> R.string.COUNTRY_ID_252
    }

    /**
     * The companion holds the lookup from a raw Int, for IDs that arrive without going through
     * Gson, so callers reach it as COUNTRY.getCountry(id) with no instance.
     */
    companion object {
        /**
         * Finds a constant by its country value in a linear scan. Any Int outside 1 to 252,
         * including 0 and negatives, gives null, so callers must handle null rather than expect an
         * exception. Example: getCountry(5) checks COUNTRY_ID_1 through COUNTRY_ID_5 and returns
         * COUNTRY_ID_5 after five comparisons, while getCountry(253) compares against all 252
         * entries and then returns null.
         */
        fun getCountry(id: Int): COUNTRY? {
            // values() returns a newly allocated array on each call, so every lookup pays for one
            // array copy plus up to 252 comparisons. The scan follows declaration order, which
            // decides the winner if two entries ever shared a country value: the earlier one is
            // returned and the later one can never be found by this method.
            COUNTRY.values().forEach {
                // Compares only the country property. It does not compare the ordinal or the
                // annotation text, so changing a SerializedName value alone does not change what
                // this lookup finds.
                if (id == it.country) {
                    // forEach is an inline function, so this return leaves getCountry itself, not
                    // just the current lambda call. The scan stops at the first match and the
                    // remaining entries are not visited.
                    return it
                }
            }
            // Reached only when the loop finishes with no match, which is the null result for IDs
            // outside the declared range.
            return null
        }
    }
}
