/*
 * Shows one downloaded book text as a scrolling list of lines, with per-line bold, italic and
 * underline flags, bookmarks, speech, translation and sharing, plus a panel for text size and
 * colours. onCreate reads the book key and title from the intent, restores settings from the
 * SET_BOOK preferences and starts MyTask, which fetches the text off the main thread.
 * onPostExecute splits the text into two line arrays and only then binds the adapter and the click
 * listeners. BTAdapter draws whatever sa_ctx points at, and b_in picks bookmark rows or text rows,
 * so sa_ctx, b_in, b_stxt, s_note and s_ins are shared state that every handler keeps in step.
 */
package com.dordalor.ce.e003;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

// Book Text
public class BText extends AppCompatActivity {

    /**
     * Shown while MyTask runs; onPostExecute hides it whether or not the download produced text.
     */
    private ProgressBar psb_tdl;
    private ListView   lsv_bt;
    /**
     * The one adapter for both row kinds. Each setAdapter call redraws every row from the current
     * sa_ctx, and that is how new settings or a new line array take effect.
     */
    private BTAdapter  btAdapter;
    private TextView txv_ctn, txv_tw, txv_ow;
    private ImageView imv_tbg, imv_pst, imv_set;
    private ListView lsv_tk;
    /**
     * sa_ctx is the array the adapter draws. It points at sa_text (lines cut at sentence-ending
     * marks), at sa_stxt (lines also cut after every period) or at the bookmark rows built by
     * setListLog.
     */
    private String[] sa_ctx, sa_text, sa_stxt; // content
    /**
     * One flag per bookmark row, true while that row's line is still bookmarked. setListLog sizes
     * it to match sa_ctx, and the bookmark icon in getView flips it.
     */
    private boolean[] ba;
    private Button   btn_ss;
    private CheckBox ckb_rd;
    /**
     * Display density, used in onCreate to convert between pixels and dp when sizing the list.
     */
    private float scale;
    /**
     * Static, so the speech engine and b_spk are shared by every instance of this activity. That
     * is why onCreate calls tsStop before anything is spoken.
     */
    private static TextToSpeech ts;
    private RelativeLayout rl_slb, rl_set, activity_btext;
    private SeekBar skb_sz, skb_mk, skb_r, skb_g, skb_b;
    private RadioButton rdb_bg, rdb_oc, rdb_tc;
    /**
     * Colour components from 0 to 255: i_b* for the background, i_o* for the title text and i_t*
     * for the line text. i_w_s is the text-size step and i_mk is the index into sa_clr.
     */
    private int i_w_s = 0, i_mk, i_br, i_bg, i_bb, i_or, i_og, i_ob, i_tr, i_tg, i_tb;
    /**
     * i_txt is the number after the first character of s_bn, and it picks the download id in
     * sa_Idb.
     */
    private int i_siz = 0, i_txt;
    /**
     * s_txt is the title shown in txv_ctn. s_bn is the book key, and it ends every note and
     * bookmark preference key.
     */
    private String s_txt, s_bn;
    /**
     * Set in onInit once speech has started, and cleared by tsStop. Being static, it tracks the
     * shared engine.
     */
    private static boolean b_spk = false;
    /**
     * b_in is true while the bookmark list is shown. b_crt becomes true only when the downloaded
     * text held a line separator, and the failure check in onCreate reads it.
     */
    private boolean b_in = false, b_crt = false;
    private ArrayList<String> al_tak = new ArrayList<String>();
    /**
     * MyTask sets this to false when the address is malformed or reading fails.
     */
    private boolean   b_sta = true; // 是否正常读取资料
    /**
     * The downloaded text after its first '>' character; it stays empty when the download fails.
     */
    private String textResult = "";
    // download ids of the book texts
    static String[] sa_Idb = {"ZDYxXzBQUmxuY2M", "ZjdtRUNpRjF5WjQ", "Vk9sdjRxVGsxUWc", "RnlsRXg4RmkyZFE", "WVZhdldWUTVkczA",
            "OXFsRDNGQXNOTDg", "V25GLWtxdm54bGs", "d1pHS3ZzMTQxN0k", "V1FsMDZUT01qekU", "VWdFSXkzM3R3SzQ",
            "MG9pV1E4TDJ4NGM", "M09vSm1sOW9vdU0", "Y3RPSnRyYTNfRlU", "OGpkUG5KNHRvZ00", "UU0wTkRyNWg1OU0",
            "cm5NNndHc25uRjQ", "Unp2UV8xMUNaOGc", "ejZfaUI0bkhTQ1E", "cnVsM3Z2RDJnSEE", "ZGRmRDVRb1VtaDQ",
            "LTdQbVVnc3ZQZ1E", "dWg1ZmNMd2tLX2M", "WEpfeXBYTUlkX0U", "bjdRbE9WZnlRclk", "ZUxpVU9zWC1Gc3M",
            "TzV3VlJEOFl4T2s", "a2QtTHJRVTJVMXM", "UC0tWEpTRnBxTUk", "eDk4ZjVUbHN5ZGM", "dlFiZmowWGRFamM",
            "S2lmVE1lLXp1Vms", "UWpnZU5wczBad3M", "QkNiRmlWaV90U0k", "UWlhQzFLaFNGaUU", "STZTNXl1VXJGUk0",
            "cEZQOTkzOW0zdkU", "ZHc1NlFhcHlEYms", "dWI2dkVjVG1ENUE", "Nllham04bnNfQTg", "OFlSOGd1dzhORTg",
            "amdsNVNmQTBnSEU", "aWwwd2c2YzRSTmc", "bFhTZUhQbzFWRFE", "VUZ3eUxFaTBXMnM", "dC1HVnNjWThiZ3c",
            "QnY4LV83emhpakk", "Y19Ea21ncWt5aHM", "eUNlajZDT24wSUE", "bFlJdDU4cHdXZHc", "RWF3OVJHQ3FTc2c",
            "OGdWMm1SeW1QTE0", "NVZXejVOeWtHNU0", "QzVSc3hCLU4xVXc", "RlQyV1EzYkFwZU0", "V2lod19wd0N6T1k",
            "ZjZuU1BtbWZKM2c", "RGN6X3RtTUlZSDA", "Z2pTdjZsTnhJRkk", "ZjQzWmIwXzhkM1k", "THNWRkpQX1NqTFU",
            "bmJ6S29yaGM5RHc", "b2stOWxmblZVbUU", "WWNRM1Zzd2Rra00", "OEYxVkhKei1oM2s", "VS1LNUVRN0o2WWM",
            "cTdqdFZpU01KSmc", "VVY1Mi1LT3VXVFk", "c0N1TWtxQ09wRms", "eVpKaFJVeEZaTG8", "dzEzdTdHWTRtZUE",
            "a2hqMXpqN21IZGs", "WTNvYmZyUTZTQUk", "QmFmR2gyNzVVSEk", "R3hLX1doTzVMZG8", "bkpmM3VuM1VlZWM",
            "RVpjeHF2LXpkWGc", "NHBZUWdzOXJyMlU", "U09mbmsxalptTFU", "b1J5NDJNYkxWbk0", "WFBGVnY4MF9JYXc",
            "T1A3b2w0SUo4X2s", "aG9kaW5IZ1hIVXM", "YmltMHJsTmd6TkE", "Q2hWbUhKbUxnR1U", "T2NsNlFkaEEzcnM",
            "akNyS1JlencxYVE", "N3M0cFR5dVFZTEE", "TGxmVDcwQnBLNGc", "SmRQTGJjUUFVZzA", "c0Y4LTVpQzVWRjA",
            "RHZuMjh4V3hGSW8", "LTZWalJhbjJfOTg", "Y2IyUlZDXzFLNjQ", "SldkNzdGWnpvR1k", "dUplYjh4Nmh0cXc",
            "Y1pmc2Vza2w3Z0E", "Ry1Gejc2U2R4OEk", "SjhQWmFUNEdOU0E", "ZFljc1phWnRoSnM", "MmJfZjBUclA5bk0",
            "TFB3U3hDNF8wdFE", "N0ZwWGRqaDhwa3c", "bkQwN3JOS3l4S0U", "akp6RHhYMEM3ZmM", "OUFLNHFwY1NTS1k",
            "QWNGcHlDcVpVZW8", "NEc5SjNtNHdmWU0", "UHVVOVJlZ1htY2c", "V3BhX0xveWltc1U", "czVoeUkyQjJ2Qk0",
            "dXRpakR1QlQzQ1k", "RUVQdVhBRUkwX28", "OHpHZHVkbmM2NEE", "c2ExQWlBWjlkUGM", "V1l5T25jcXprR0E",
            "c2dqd1NrVC1LOFE", "UkViaFpUdElVV00", "SkVKX2xycXM2Tmc", "RFEtM2lMZVFyQVE", "YjdDVWtrNGJjS3c",
            "dExBc2pfaS1LQUk", "ZENJUk9MX0NFWnc", "RzZpbUVSVFlEa2s", "Z2w2YVhCY2tPeWM", "R0tMZ0ZHZU9PcnM",
            "aEVDM1NEYjVpeEE", "Vk1xWHVJVmRrWmc", "S0xJRi1hb3RZaDg", "TjFXTkM2TGg3Qlk", "bFN2LVM1RVlqczA",
            "TE9scTRobWRac1E", "MWtweUF3ajljTkk", "U3JhZGE3UVc5eEU", "TV9nVXhqLVJNOWc", "aGJzZWhDMnhiaTQ",
            "cHpPLWU3THdwQ00", "RUdHSEFjV2dRTzQ", "NFhkOXlNeGc1eWc", "U3l3YWI4S3ZHbVU", "ZzBTZEdUeUhZTVE",
            "QktYVlYySDMwNVE", "SEkwdGg3cDh4dU0", "TFpKNFhIUG9ZT1k", "bHJuaDVaOHd2Yzg", "alNVTGMzS2Zudm8",
            "cGFad0lDMWJJNms", "N3otLWVMOTQzUk0", "dmpocXU4bU90eUU", "amxfRGtBWVYyT1U", "UWNnTkowMzRvdXM",
            "aVFoUjdxY0xkckk", "Y1otQVplQkRYNkE", "LUJlSGRhZ3NRRlE", "UF9zUTZIMkVyeGM", "eUpCQ1hKcW03TFU",
            "YzVuRlR1WG12N28", "UEZRLTE3SGhUdEE", "dk5pZjgyNE45WjQ", "OV9RaVBadDRBYmc", "Q2VXbDFEaXphNDg",
            "Zzg2WHdPMXZMdkU", "LXR4b194bzhfS0E", "VDZrUkpibTFteWc", "cF83MjZJZ0o2VHc", "dkU5czM4bWh1Z2c",
            "Z19sb2FfdlFQdlU", "Q3NFbVRwaTduUzQ", "RlBRMWtnbllQWW8", "ckEzZE5QOVBzREU", "cUgwdVJmbFRURnM",
            "MGZicnRzMmpna00", "RGtQYi1PRW5KV0E", "aHNPRjJoU2RZYTA", "bGlic1dEcDFZcDA", "NGFaSzlZYmswUXc",
            "VmNGTWxlYk40WDg", "UmYxZFdfZ0x5RmM", "SEtjLTFZZlB1QmM", "NFRRLUc2R2Q3WDQ", "MGhJUjZLR18tVXc",
            "Ykhhc0phYkVUS1U", "bG5zSUI2Uk10N2c", "cktMN3k0cjZUaGs", "dVpwclhLQnA1U1U", "MUNOU01JUVVOdjA",
            "WXZwR1ZrT01XVHM", "Vmw3anZMeUFmbWs", "NkRaTExxR05oSWs", "d1JUNktUWkwtdEE", "S3hCUFQ2dXZmY3c",
            "QVd6enVaY0dZV0E", "dWhaNkJPQW1DaUk", "WURDcm9Ddnc1a1E", "WW41OVpjMGJVaDQ", "WnR4aXpKNXNqUnM",
            "M19WSFRkb290QmM", "RE5PREo1b2FPQ2s", "T0dJcmpTd1Nzb00", "Nnk0ZmpCcVg3VFU", "SzBYSVJobGxmaTQ",
            "dWVBOGl3a1ZLOGM", "ajZ6QVFSRDF5Nnc", "UTV6QmIyTzJBTmM", "Z0habXRQMzdvZjA", "TGVpMW1QRmh4MlU",
            "eFJ5N01RbE05LWM", "TnVjeHFoYjFSVUE", "bmp4OXFYSUJXVU0", "SFprVmZ0R21GVVU", "R2h3Q3ZoYnQ3Sm8",
            "XzRXZEx6d1ZzQXc", "eGlrbHQwRWNId2c", "WGRIMFNBNjFRbW8", "VkFJdlpfcU9uUVU", "d01IbVQxdUZzcGs",
            "OFMtMUxnc18yS0k", "bExUVU5zd2JmU2M", "bEpTMDYtd2lKaHc", "WGQ0VUxRU2hmYXc", "RU1aT21wSU9NTVE",
            "eUlWcWpFdFMwRE0", "eWVOWGo4YTRheVU", "NjN6aFlOS2lWekE", "MENEazEtaDZ6QTA", "OEg2eXVDSlRJRnc",
            "aDV6RkVYcTh5TVU", "VHgyS2RYal9WLUU", "SFdjSU84RllPb00", "T3FjcDNRbHRCdkE", "ajNBNnZRNWVfQUU",
            "Vzlpb3RRWWpmM3M", "X05mYWNFMm96OXc", "MnJQWHhyQnBValU", "R2RBQU83LUI0RW8", "R0xuU1R2YnQ5S1k",
            "bEhrQ2VvYWxLQUE", "WlNYbExvVWszMm8", "Z3ExOVFnYXI2Y1U", "TjlIVS02cmtPTU0", "NVNObk5TcGlHOUU",
            "QzZYTEhlTDVZQlU", "bDZvbG5OUXhOcGs", "SjNvdUNSUE44NEU", "ZVNIbzlwY1lmRm8", "V2VzWnR2WktMaTg",
            "TlpfT2NSUzJyRmM", "cGFOR0pDTllWQmc", "bkF3RTFTTHJQeG8", "ZjRXZDZPR1hYUXc", "WnBTLUVjYWYxWW8",
            "XzQ0cERQTXppa3c", "WXNnZU56WGpnaDg", "THE4ekhBUUJRQnM", "cm9SU3RnRUFlYkk", "bEVNU1Ryamp3MUk",
            "VTNfR3o2TUI1X00", "ZW9YTEprSW1kVVk", "OE1SOEZ6MUd4VE0", "cDR0YnQwNnNGX3c", "My1jT3M5LUZOb1U",
            "Z09ZSFRPUEFjWXM", "MWRVSmZ2amoydm8", "U3NtS3ZiU1g1VlE", "Z29BUzBzTzl0TG8", "dFVibThMYTdiUDQ",
            "YzRxaHpLMFlMTTg", "WXZjajJTT01YN2M", "UC1zcXdBMmo4V1k", "MEVNbFhCeUI1YTg", "TTJHcWtqUjVQbjQ",
            "UEo0NDFldFFuWVE", "S3diYXo0Nks1b00", "LVRKSG90TXh2N00", "ekZ5MWhYZFFIaWc", "Y0NSaHV4MVNveGM",
            "Qk9CNm1LLTVmdFk", "WUVLS1d1VjhZSFk", "UG96MlI4bWw3b0U", "UnNKR3hacVpxRWc", "SjhxcTJMODdnVzA",
            "a2toakdVdTd3a3M", "VDI2a0szQk9KMDg", "UU94VElTaGtSWWM", "VkNieVBEMVVPNk0", "SnRiQjVseC1CbWc",
            "TXhxbGJobTI4OEk", "MldrODA2ak92dm8", "YWVUbElqTzJfUnM", "eWxXRmw2QklQLXM", "UWx3UTF5bjg1NlU",
            "alFWeXZ4WXVRa28", "XzZKV1NyMjdCTVU", "dlU3TXlVQmJwdjg", "dlBhdnRoMWhlMkE", "QkZzclFWZ1cyNzg",
            "dmZabUFaN1NtcVE", "N1BXaXYxcU54RE0", "NmhKV2dQMXVJanM", "TUd6UTU2a01heVU", "dFMzbnlEbjFVMEk",
            "OVNXcDVMdW9md0E", "b0FkeGhQbENZZEE", "ZnNsY1MtOHFKZ3M", "RDdXZ1ZXTmRJUms", "OU12bFZHd1lmS2c",
            "TXl0ejJvbTZjcDg", "TW5adXpfRlkxVWc", "TXpONDB1R3lWMUU", "amNFeUl2OGRWcmc", "MldDSnVZRHFEZ3c",
            "WHM0MU0wclUwSzA", "cThiLUhQYmc1NDQ", "SWgwaWtlVWN5a1k", "bTdud1AzcDdGMmM", "Q0dhQzRJM3ZNcFE",
            "LTZCSXlvZWhfVnM", "YlhNQ3pENmQyRnc", "S0dnbGhJZ1VKams", "VFdUVnN6TllKVXM", "UFZSUXNGcElscXM",
            "dWJLZ3p0SG9XY2M", "dHpoTHgxanN0U1E", "OUhUTU9LTlZWTHc", "dWZaRDBjand4d2M", "THMtaWdmV01Wek0",
            "Zjl2OFBaUjZtNUk", "WHBJUml6S2RNMU0", "WVc0MjNiRDZYblk", "SVZPVXhfYlBkUEE", "eThvT2hFVS1nRDA",
            "cnEyUHhJTG9aMWM", "UGZjUVlsOEZUbU0", "QjN6Qzh2SVFVWUU", "OFA3RzlMRHNBdkk", "TjlaRE9UUzhwb00",
            "bU9HV3BkWlRlbUE", "ZVNTczFubGJXZTA", "Tk5fZ2tiR2RXSWc", "el8yUjFwQXh3WTQ", "alRveHdOdTgwTHM",
            "b1pndFV4dV9fTjg", "UGNBSVRxX2VRM2M", "UkJqMWxQbmpKWlk", "RUdnNGpfWGlyeFE", "UHp4aXpva2dkckk",
            "LWxVYmljbUhfOGs", "RWJFZG5RaHpSSVE", "ZXQyZVRGMF9YTHM", "OUJnYUNrQmJDUk0", "YklkejBpQUxTNVU",
            "UjB3YXhOZUFMYkU", "amotUW13SGlFM2M", "VnozYzNQQ19GNm8", "TGt5RGNFZkRKTEk", "QXgyWDk5ODgzU3c",
            "QUVfSm1GaFFSbTA", "S3c2Mm15T1FoTGc", "WEFaUndGV2V5cjA", "RFlFVFp6Q0dNRDA", "OFBOcXlhQUJUVjQ",
            "SWFEYnc5WWpLczQ", "R211N1loOE9iaUU", "M0E4NjF4X0gtWlU", "WHkxSmNXcFBlc2M", "UFNHN19GcEdJS3c",
            "Z3c2VVJPRUNkT1k", "NTQzOFM5UExCX0U", "UGtYTkJ3WS1oTFU", "OXduQ2VfcWwxTDg", "Tnc5aldmZnNTUjA",
            "RUs3VVRtYmZYYzg", "NUlKbDhZZlc3bmM", "dDE4eVBRaUh1VU0", "QjZlRThlYzNNOG8", "R09xRHY0cEJQRlk",
            "WVJFQmRtSzQwNEk", "SmVSVlVVTlJkYk0", "b2pEdWVfaEZJdWs", "bi11bmp4cmVNWG8", "UDNXb2xDdVhLYkE",
            "RmRvUXNEcFNLaVU", "cDlrbl92QWxtZDg", "VVppVVB2R0Nma1U", "UFFTb1RtYmJ2U00", "Q3M0VDMzRkM3M2c",
            "MjV0MDJ0T003TjQ", "X2VqbXpqOVhjOGc", "UTRjU3d4bXEyUms", "QWVmR3QyUG54SjQ", "Q21zaGJoRWh6Rmc",
            "eVE4WE4xNzJLYzA", "TFplRlVjNW9mMVE", "OGJYTHVQaEtkUlk", "ZnlfS2FrNDZMRXc", "Qk1abXdncV9qM1U",
            "YXZuU2x2d3hUZ0k", "LXZKR3dDV3AwUW8", "bkhtUGxIV1liZkU", "eVY5Tlowamd2YXc", "MW55STRpd1NjS3M",
            "VHhocE11N2QxQ0k", "V0d3azlRQW1CZlE", "dXJlRkpjdkR6RFE", "Y1JEZGF4a0w4MEE", "ei1YQjlRekpLaDg",
            "OWwxMVY1QTJ3N2c", "WXFKYUFpQjRUZTQ", "TmtaSzdZLS14T2M", "Q1lkeTVTeGlYZ3M", "aTR5MExQZnFWc2M",
            "bzRuUGpDd3dFMmc", "bGlIS2tsbzFkbGc", "M0pmcEJyT3BMb2c", "aVFDRjhDV3o2bUk", "UUpDSUpqZkNGMXM",
            "eWpiUFhDdXZyNmc", "UUZGMmF0bVo2b0k", "UmhZR2c4Wlg4QkE", "bUxpalVkY21jdXM", "NDd4WU5DZ0FacGM",
            "NHZGUGlIUWUxckU", "cFZCSWhSRTk3UTA", "SmZTVnJWWkc3RWM", "UDlzSGlTcERYUU0", "RE9pUFI0THFYMms",
            "N3IwVXVFMmxXZWs", "QmdkblBlNWUxMlE", "X3dQVzBXZW5PS0E", "b0pSQ3FVUWdadm8", "aVBRUGpqbXNuNGM",
            "Y1g4VGd5ajhSc1E", "NmNoblppa3hKaEE", "aHRzb1JpY0swQnM", "bExGM2UtWF9fOFk", "MGdOX0ItMWhnZVk",
            "YWtMSHZhcENKZUk", "S0xBWFhMZHF4Y0k", "X3lhUlJSSjA1WmM", "MWg1Q2RMNzRSTUU", "WjRYS3dESEdRM1U",
            "VlVpRmROSFlKaHc", "R25LV19Pcnh4czQ", "TW9HOTNDaktTUFU", "Vk91OEtyeFlwbms", "M2JJQXNGVXFrZGc",
            "dGtQZHhuOXUzVUE", "TlVnVGFJUVVSRkk", "X0JqR29kcFdDd1E", "dEFxUHRRbDYwMEE", "MHdPWHJ2Yi1iSms",
            "QzFDb1BfTm5ERnM", "WnJDUUpocVpScjg", "WVVpcEZJY0ZfYW8", "Tmd5Z2ttcjRfZUE", "TWdoVm55aTRDMmc",
            "TnNEcXI0RUJZZ0k", "MnlNa05sZXk1ZDA", "TFpvWlBXUWFVTlU", "NWRwVmE2V19hUVE", "bHdnTGxjWUtGV1k",
            "QU5NOTNUSHViNTA", "R21NNU9JeFFUTGs", "cXhneG5hbUZSTG8", "M1Z1RnhxVFFtLTA", "cHhUOTd2aDQtOXM",
            "ckxYMzBxdWF3eTg", "M1pLYlJ5SktjRmM", "bXJJc1F4V3hFeEk", "MWJwbUhqS3Jub28", "a04xRmcyVjlLczA",
            "c21UN3BPZmpQRlE", "bUdyakRDSWJLLW8", "ODctNGhhV1dlS00", "TENqd3p1a0ZHRUU", "R0d4OHltTmxHdDg",
            "Rm5JYnc5YnNRS00", "blRFbEwta0ZrWmM", "c0E3UE5xX0ZxU1E", "VnBKbjBkZ250M2s", "MlhFQk9fZm8wUTA",
            "LXIzODVZMElFc1U", "WG9ULWJsdjd4U0k", "aU1SRG41U21LQnM", "Y3J5eF9ScUZwd1k", "XzFWekk3MTAwQ1k",
            "QTZHcUR1UkRuVWs", "R0l5M1YyVVN5UFU", "QmtxeE1OYW84MEU", "TDR4Y1VQcFFLdms", "MmJPYzZXOGpCQ0k",
            "SmNPbm1Xa1VaRWc", "T05QVUg3ZFdyTnM", "bTlZYlRYYTNuUmM", "VVhsOV9QWkZDazQ", "SXNfWkhnNUNNMms",
            "Nmw4NzlBWUE5LVE", "TGMtN1ZRbmtJT0E", "SFVlRkdyOTFXVWc", "emMyeTgwX05QZms", "WjBrSmhWVDlscWc",
            "ei1OMlRGM09oT1U", "YlJtdlZPMVZaU0U", "UlE0U2pSZ25YNlE", "ZTVHVW1ZSklyNmM", "Sm1lT0ZXTzdMQnM",
            "VGlLbkQwMnFCR0E", "M3haTGd4RjFUNXM", "eFF1U2xSMWl5ZkE", "QzRzUG9uWWtQRk0", "cTRuRTlsVThuU2c",
            "LWp1ZVJpOWptU1k", "Y0VUdjlaQURGNTg", "VFdzWUlKZGNTY2s", "X0dRVWFHYU9IcGs", "Vnp5a3FqLUVKQzA",
            "c29xdldscGVYR2c", "SUEtbThsZ2N2VWc", "WnR1eF9aNEowSDg", "cFFaNGhwN1dERnM", "N3RCdlFyOU1DSFU",
            "c1BuLTc0ejBBNUU", "UUxVSnV3eVh6VFE", "QzF2eEVDNGhZd3M", "MFpROEx2LXgzSUU", "cnVYMFZzV2RYSXc",
            "WjRud1pfbzlxUTg", "NjB4M2dsSUYzSEU", "RE9QWXdYd2IwMFE", "bGpfaWFlVi1MNlU", "aEQteFd5a3psWm8",
            "S3VtTUFhd3Jvdmc", "RlNhNlJPeDdYMm8", "bEpjTkQtaEs2b3M", "NWJGNVp1Z0dJWkE", "Sm1HdkpxVC1yWTA",
            "dFptbHA4UWdnaFk", "bG1PTzlIaTNLalU", "OFQweDFNRV94bkU", "OG16RkF4MjdxQTg", "TEpyWG5QbDlSUjA",
            "UkR6N2VaV2tEQVk", "XzdVaHRBN3RYeG8", "UkFsZG1rME55LXM", "cnpHUnJnSFJUSjQ", "ellDQWVDNnVlS1k",
            "TTVqa29oaWhGeVk", "OWJFVndlUUZ6Rms", "Q0tMVUdGWHNxMms", "V0l3X1J2M004SWs", "cEFQbGtGVUdXQXM",
            "a04yVzlXRmxkdVU", "YnVIVmx2Ri02b0k", "bVM5bFZqeEVWcWM", "bU5vdjc1dW1LN3M", "MnFoT0hzcEVMMDQ",
            "YkNvaXB6YlZXanM", "SHFadWcwSVZQWDg", "REtXN3dOSXhGOVk", "clhHbWJGbHQyVjQ", "cnhXUUZ6Rml3Ylk",
            "bFAybGZGcVFSSUk", "SFlsUnpwT2h5UzA", "WHZvVHFwdVhXZzg", "Q0JqQVg3U2lXZ1E", "ajU5NXR6WGpxOFE",
            "Y1FRcUdLTlVzMVE", "RmtMZUNDT1c2ZGs", "dlNPMVNpSHFiS2c", "VVlzRXlBNUNISEk", "NmNfZXc1WW0zd1U",
            "S2I5ekJzS25zOUk", "aHVLQ1hkcGZjSW8", "bThGRm9xZ2FZTTg", "dlVoZUdVTjRQRVk", "b2U5bkhBWm5QdlU",
            "RDNYeEtQVlpuU0E", "TzJ1R013VXpBRjA", "ajlqZmk1UTBkNEk", "dzZEdXRrNTdtajQ", "cUk3ZmpEemdnMlU",
            "ZUpHZDJkUXF5Wk0", "SlZNZmV5eU02YTA", "QjFKNnhUNzZmbHc", "UmlGR3l5ZnZseFk", "RWlBaWlHSklhUWs",
            "NklZSmRVN3FCLWc", "VFQtNVR1WG9yeTg", "RkFkNDc5UW55RFE", "a2V2c0Z0emJXQTg", "Tnp3NERIQW1qU0k",
            "aGZ4TTZpTnNpazg", "cEw1SDA2Vk1ib0k", "V1ZFRkREUGE3Mms", "N1VqY2xmWlROSGs", "S2R2VTBpYXdzWEU",
            "N0N5MlhqSmxBSlE", "RGNjUk9SUkdFQXc", "WWkybC1VVFJGTU0", "cVJyb3pHVnFrVjQ", "eWFjb1JmRWdGSTA",
            "RnRFaU1ZWlV4U3M", "ZTVPc2IweThFRUk", "ZEFBNFAyOHlNSkU", "NGJXN216eUViRUk", "V3IzTy00TVNUQUU",
            "ZDN1VElUc2VLWU0", "ZUh5UjFjT0U5Ykk", "Z2ZGdkExQXF2c3c", "N3h4cDU0eXBVWkU", "T3hTNGx6RGhGdU0",
            "R2xEVjNEeUltVGc", "Z3FZQjRHazFicDg", "VldqbUpqNm9hb0U", "Wmd6M1BpZXBwWUU", "NzNkYjFsX0hia1k",
            "WFNxcGtTYnZaOVE", "blo1U2xaMWxwVjg", "anZudDBfd3hYaFk", "VzltbExrbkNrMXc", "ZmNQaDRfZ0xfbjQ",
            "TEdqYnlEX0dtOG8", "LWVGTktUS2VpSEk", "MHpaV3dSdWxXNlU", "QVVNYm5rUkY3cG8", "eUdDZk51WkFFaWM",
            "anJwNk1ZOHdlYWc", "Yk9vUmJ4b1l4Z1U", "UndOM0xGVzBnV0U", "VkNVNW5uLWh5ZWs", "SC1ZMGNOMjlyYmc",
            "ZlI3MnBBNUJDYjg", "VTAyOXgwNEVWRFE", "cVpycEloNmxhX1E", "bWhKelRZTFJDamc", "NVdCNlFlR2xsT28",
            "WVp4bG15OEl4Y0k", "R2tPTVFoUkp1UEk", "UTlJdUtlUkFtZk0", "MnQzVHFJUFVZOUU", "amVwWGJQd1BaQ3M",
            "RXN4MDQ2ZHlDdGM", "cEVDUjdpRlE2ckU", "VHpqa0o5NVl2dGs", "allJYk9vRWI2ZFk", "b0w3ZG8xMmt1TEk",
            "RmttSGQwTjVGTkE", "SWR1RU4tQTFvSU0", "ekJibTNyeGpZZlk", "MjVtRk9KRVR0TzQ", "MjlPTmVoYVVtdjA",
            "dlMyNnBIcF9MV2M", "aVhhRnVzMjVXZ1E", "azZ1ZnNLUnlpUjA", "OTg0eXRZVXNIaU0", "cnN6UGJlNWtVOW8",
            "R25YRmVic0NiLWc", "SG1OcmtYMlpReEE", "SFFSSE9yTl9aZlU", "QzlZenhxaU1heEk", "LXZGY2ZvTENMaTg",
            "UnU2VGhBOXFya0E", "YTdFdmFPLTF4Z2c", "TktpUHNFQkk4TXc", "N2ZrMTVzQTgyZkU", "Y3o3SFJmakRJclk",
            "R3kxYVFZZ3ZoZGc", "TDZHOEpFay1XRjQ", "dWEtRDh3MHBHYVE", "WEMzanlCM1lnZkE", "ZkRlbW5lQ2sxS0U",
            "WDgyU01SNUxnVDg", "eW5vNm83djNWUTg", "ZnAycUlqRDBvMUk", "RFk4bnZ1d29WOFU", "YzNJNXY1a3M1MjQ",
            "VVJ0UmRaUEx0YVk", "eWNMWmc2Y1g2ZDg", "NXI0QlRCWUdCYlk", "UUZ6WlVkT1VRTnc", "a0xLWEFJTmxqLWs",
            "MWVLckN3UzgwNUU", "RDRlYWkySVZvaUU", "emlWdTNscGZEVEE", "YTliZWZzZWxnelU", "Mk9fTnh4aTZUeU0",
            "SW05Z05MWVJ1OWc", "VzRaMUZ6aVdOOHc", "X2Y3eVc4NHQzVDg", "SDA5SVJMdzFLdXM", "WWl4bktHYnhpTTQ",
            "QnpVdHBuNGRuQ1U", "azc0TTYzN2dEVlU", "SGlzTHhxanpOQU0", "b2lDZnFLTlhjOW8", "am9HMGJ3SUt6QjA",
            "ZmlxVE9odmdyUzQ", "cURZQmg1enNTU2M", "ZGlMU3U1aHJ4ZFU", "TUVtdkZ2RUpubzA", "V3FqUFkyaS1hbUU",
            "OGtqWG03TEJWbFk", "aUhpeTRTc2hCNUE", "SEh0Wk5kWFBtNW8", "bUVPeUx0MmFZT28", "T0ZDc1phYWgxdFE",
            "ZGp1dzNEZnFkTU0", "X2ZMWU1sa1FYRWM", "VGJrLWo0MzJFeTA", "b01ZOFhfTXdodjQ", "LS00SlB3a04zRDg",
            "SW5rNmxhdDEta2c", "T3NfYjFRZldaZ00", "a0hnUmZuQ1FwLVk", "NzNLd1B6S1FreVk", "WC1DVXhKTVVwdFE",
            "ODNMaFpSXzVuWDg", "OE9ZQU1JODE4NXc", "U2hfZDlLU3FEUGM", "amgwek5IRHJQNWs", "NUNJS3NRT1c2U1k",
            "aENaNy0wMVlmR28", "V21meHFuMUhEVFU", "WW92MUkwLTJVYlE", "ajFtakExMlM0TEE", "YmJSSVVLWDEtU1U",
            "QWg5OTdlVHhmS0U", "VmxYWEFiMVhKLVE", "QlhzTy1OMHF4aHc", "dU05SDVOUzRRaXM", "TnpkazhNZXAtNjA",
            "V1FUT1o1OWZoZkE", "UmxNOWtwZ0NydDg", "UG5zaERuLTFSb0E", "Q0J4TmxKY2xBTVk", "dGJOc3lLOXBLS3M",
            "dHFmcFhyaUVhUlU", "czZMbnRQUTVWb00", "aHFkT3ZheHBhSWc", "d095SkZBZFJoZEU", "QUdweklNX2Iwb1U",
            "R1R2QlVDSGY1QkU", "OWFHemtiVzFqZlE", "WExWQjZ1MnE5b00", "Y2JnRWJWYlJEY0U", "eWdwZURNVlBuUkk",
            "bmNqMDBINFRHaDQ", "dXVZbXJfRjB2Zjg", "cUpPQUtHbHhOd1E", "U2FEUzF0VkI1UG8", "UzNQUkJ3a2wzX1k",
            "VVNXQWNzQTFaRkU", "cV9TRGFKYXZYbE0", "UjA0dm1weGM1NEk", "Z3d1MFpWQXg5NHc", "YkN5OGVkMjVqSHc",
            "VkhZNmJuXzBkRGc", "Y1RsNW5XUUE2U00", "U2cwTjV4cWotb3c", "M1NZRjZRcVUxanM", "Xy1IcG55OF9mc3M",
            "ajdnQjhZd1YwVXc", "c0N0dFNwRmF5ZTQ", "VXk2bS0teGNKNkk", "Rno3VHh2X0lyRGs", "ZlFDLWFVZEMzOG8",
            "UkFMdTZ1bDFxZWM", "U3JpVnMyVUIyT2c", "WVYyZmpjaDg3Ujg", "R1lXTlR2bVRIQ1E", "ekJlbGw4ZlJPM28",
            "WGNtYWNkRGh1QTA", "Z29pT0VEeFUwUmc", "ei14SW9YYjUyY1U", "TjI5WHBoa3RYM1U", "NDlvRHJjb1ZsRXc",
            "d2JCdHNsMTJ1WFk", "T3h3NWIyODZud1E", "aGhQRjFPRmU2RWs", "MHFZRktMU3VFcnM", "N3BYZE0zSXNoYWc",
            "OVMwQ2JTOUU2TFU", "Q1ItNW9JWlFBd2c", "LVBhYXQ0OWgzYkk", "MXVIbE9uaUdOLUU", "MWVGOFZtYUplc00",
            "d0hoMk9xWkJTbzQ", "MGd4QzZsYzIzMHM", "b2ZNYVN4UldUalE", "eVVncDZGMEdhV1k", "UWUwTzBhQTZKLUk",
            "U25rSjU4ckJyeDg", "UGZDc1BWajdRYXM", "YS10RVdjS0hGVFU", "SDZqUUdWTWJyVEk", "aFIybmhFdkg1TW8",
            "T01UazBIOW1LYmc", "MWNLOVBYa3JYWEU", "MlZSeGwxcUZDU3c", "LWkyZ3lzYVpPSE0", "czNJT21CLVlNQVE",
            "b3hKNVNfOGh0SXM", "ZlhRY3c4U2NQcGM", "NEZPWjBGZERkMUk", "Vk00Z1hJVm9sUGc", "ODFWQkVWTEstZUE",
            "d3JXYlRQQjh0bGc", "Q0JhTEU1V1lJT00", "eExUOUVmLWZ1MGM", "ODBRTlhWem11Wk0", "TW9MSHQ1dy1tSU0",
            "V25URWw2QVpTelU", "T1ZnM0xiWFZkc00", "YjkzRVpfR1pSY3c", "Tk02SS0tUXNDNU0", "QWl5RTNWNmRGWUk",
            "a3BPM2hvenl0eVE", "UkZYcHJZdnJIVGM", "UlA1TzUzX0xUeTA", "WHB5N0dGLW8zVGs", "ZXNjckVUcmlMM2M",
            "VVEyamE3VmM5R1E", "WWxTZEhaMUtrdkk", "X0NzYTlHeXFnZU0", "b1pBeU1VSEhEcFE", "alRadG4tN2JGQkU",
            "ZVVDZElkUVd3U1U", "Tjg5Ykhfa2Jid0k", "MnFZWExqUlotcUE", "TjN2Rm9CbTE0Qlk", "V1V1S0NHYm5HdWc",
            "V2VIODlkOFZab3c", "NUhLNmUyY0ZaMkk", "YTlTMkhzOFVkbW8", "LU01N05MaGdXLWc", "dTZlM2F5c1g2RXc",
            "S3A5MjVwVWNWcTA", "RGc2S2ZSRDJGdXM", "ekVKRVl1S09tMzQ", "M001SGlYMmhfQXM", "a3phOU9wc2xmclE",
            "R0hIYlBmTW11enM", "R1huT29KMTl2ZTQ", "WWd2MExiNmZ2cGs", "TENVVFhPazBmVTA", "NWFjWlZZc1p2WHc",
            "cS03WDFrXy0xY0U", "N3RxbHotUnNsWEU", "blNfNFE2TkQycUk", "cmFHVjBmYzhlMms", "UG9KdGFsTk9tM1k",
            "Z3pPVGdSNGpySnc", "RTdjalVkeTZ1VFE", "LWNxcVU5cW9HcWM", "dEVjcnpIT2o3dHc", "THk1eDZxc3hIZVk",
            "TlI0UnFMdEpOSXM", "aWxfaDQ0eldLSTQ", "eE9uYklKV3gtRm8", "d3QtRzVqNTAyU0U", "eEdYdFh0Um5FSEk",
            "TXV4aTByZ2RLcm8", "clhUbzFwNC1YT3M", "SGV1NXpXa0RyMGc", "bFh5VGRPVnJHZ2c", "LUFsN2JUUHVNdXM",
            "eXVwUWV4eURXWEk", "NmJBYWhEUTVGclE", "QmpPX1NSRGktcU0", "cWc1NURPOWF5dFU", "djZzUTBXM2ZNMWs",
            "RFhrODd6T2pOcDA", "TnFOMGxyY00yNTQ", "RlRKcXZwUTdneWc", "OERVcTRPQl82ZDA", "VVZOQ1g3YkdhNkE",
            "a0VrdUltQWlVbjA", "TllTamd1cDdoWkE", "YjBJdFNBSk5wRlU", "TDlOSFpPSTIxZEU", "aEFKMk5POGVMcjQ",
            "Uk9BOGVfV3BKZ0U", "V1lCZjhCR1BHTDg", "WUVzODFxVFRJUU0", "bDZrcU43ZDZnbFU", "MVQxSjZ1Vk5GLVE",
            "Rlp2STVqVGVLNVE", "NU9pRmI0YzVLU2M", "RzlmWkJhMm5kV3M", "MjNIaUFZTGtxbHc", "cS02aHJKYU9PQVU",
            "bG1DRVJDNVZLUzQ", "eHc1aVRfT0FhR0E", "Wkpvb3lZTHpNNnc", "Qng0Zzk3U2xhYUk", "S2x2cDQ4SlpmNUE",
            "SmdISFYtS3VtRm8", "ZnlSTUx4b1VqUlE", "MDk0dU1GVTJ0MGc", "dWVtang1Ulh1SGM", "TTAyQXFUNzEyR1k",
            "aTNGM1c1YU5BQTA", "eWtVclVDN2ZwNjA", "U25kclJRTVh2dGc", "eVYxNWFNMXBJeG8", "dl9LMmQ4bXIzWGM",
            "SkJtcGlPclBHUVk", "YjVpTzVBb1IyQ3c", "SUt5Nkw3U0pPTkU", "WE5qaEEtb0Vuems", "c3dCSTJGblBldG8",
            "Vm1SNUZlODUwMFU", "WTN0MXpRRnhFMlU", "TjdXMVZVb2JjdTA", "VVhRWjNSMDRKWXM", "MHFFcTVSS3FmVjA",
            "d0hwUXdyMHlfR2s", "bFJSODZxN3BONE0", "dlZ6TWw5bWdDWGc", "bW81WURpNkpvM1k", "Z1AwZW81Nll4RnM",
            "X1h0cUZlb1J4dUE", "dm42Z1p3bWRfX0E", "dlhEUkgtSVdYQkE", "MEJoOHkyVmJ3akk", "NU5mc2M4RkVTU1U",
            "OU4yZmkwOUhYUzA", "SGFJbTl2Y19iWlU", "MzVBVWs5SjFBZnc", "Z3QzUDdHemFJQ00", "eGhBdUFESlJHazg",
            "cGhNUWs4cGZDMVU", "MnJQU3J2M3R4YlE", "Uk8xQTBJOS01VE0", "VkVFczRROVRMLTA", "Zm5nNHpkUHJqYTA",
            "cjdXMGNHNTktRW8", "dkVjbTJ5ZnhLVjQ", "cjVmSnQ0V3VJRGM", "Rl9ZSzNpd0E0YnM", "aF9UREtULVA1Uk0",
            "TUZQcXkxRU81QUE", "RHpxRnMxSlRwQ1U", "alNhM1FWemFhc2c", "YUprUEs5YU0tOEE", "ejJBQk5lc3d4SVk",
            "S3F5Y25TbmhwUXM", "RUhvcWhXNDUzcVE", "RklLam1BeGlWc28", "M1hpaG9oYjY4aWs", "dWwwdm1sV1hFczA",
            "TXdvWFM2alV4ckE", "ZnhkUGQtRGJtSG8", "VnNFQkEtaDdUem8", "Smo1WEZuZWJfbjg", "eUx4a2tYSWx2WkU",
            "ZlliaC1OYVpOOGM", "MzQ0V29VdVF4bGM", "QXVRY0ZMd2J5RFk", "eVY4UGhsRHA5S2M", "RnBfbU1kNjhNbW8",
            "Qmw0Z1NaR3NqVGs", "c29uNEJKMDV2TG8", "MkdvUHlIUHNrSjg", "TkJfQlZCYUQ3ZHM", "OXl3VHVaOUhiMjg",
            "SDJ4S3I2eWNPV0E", "Mk0zbGZhNGJQNG8", "ckltQlRMUFlnV0U", "MWk3aGFTY3hTeG8", "VVFqSDd2eVowWm8",
            "NEJXSHVGSmFrQnM", "dzI1MmxoUFJsTEU", "STZyc0Y2dUpOYWM", "TDR3aFBUMGRsTEU", "a3pLV28xZWNCRVk",
            "dk1IMEJSVGc2M3c", "YU8zM1Y0dnVzZkU", "a0p0SmxhaG1ha0k", "aU40OVQ5ZlhKdXc", "blpiVTdLZWdZbUk",
            "UGI0QlNzSl9aYjQ", "V3c5N0VMYUNvdk0", "UDlLdldoU2pKMTQ", "bGVBQ0I2R1BXWlE", "cU5TX0RGMU5QVFE",
            "aG9qazdsaUdLSlk", "UXNmYmVFSVBvUXM", "Z1gwaTJ1X1YwOWc", "UVNXckdLRzlPLTQ", "UlhwQWNFRDNkcjA",
            "VlpKZFRiaTk4T1E", "YWh2Q1RZOFdyLVE", "NkxIY2NxNkE1ZVk", "dzVQbnQ1UXRmUms", "T1lrQXhDbWNYZjQ",
            "NFRIMk5Ud0lDYzA", "cDdoQlFQX2t1SGs", "aXoyQUNnVWY3cHc", "U2RpNzBpbXNVTGs", "S1E1MmJNQXdYLXc"};
    /**
     * Seven ARGB overlays, from dark to clear (index 3) to light. Indices come from the "Tbg"
     * preference and from skb_mk, so they must lie between 0 and 6.
     */
    String[] sa_clr = {"#99000000", "#66000000", "#33000000", "#00000000",
            "#33FFFFFF", "#66FFFFFF", "#99FFFFFF"};
    /**
     * 2 when the device locale string contains zh_CN, otherwise 1.
     */
    private int  i_lug  = 1;
    /**
     * True while sa_stxt is shown. Together with s_ins and s_note it keeps the notes and bookmarks
     * of the two splits apart, because their line numbers differ.
     */
    private      boolean b_stxt = false;
    /**
     * Key prefixes for note and bookmark preferences. The split switch changes them to "Notes_"
     * and "Inss_".
     */
    private String s_note = "Note_", s_ins = "Ins_";
    /**
     * Filled in onCreate with the screen size in pixels.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    InterstitialAd mInterstitialAd;
    /**
     * Holds every setting, every per-line note string and every bookmark string for all books.
     */
    private SharedPreferences sp_book;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btext);

        // Every preference read or written in this class goes through this one file.
        sp_book = getSharedPreferences("SET_BOOK", MODE_PRIVATE);

        activity_btext = findViewById(R.id.activity_btext);
        Bundle bundle = this.getIntent().getExtras();
        // "bn" must be one character followed by a decimal number; for example "b12" gives i_txt
        // 12. Any other shape makes parseInt throw and the activity fails to start.
        s_bn = bundle.getString("bn");
        i_txt = Integer.parseInt(s_bn.substring(1));
        s_txt = bundle.getString("bs");
        // SET_Size
        i_siz = sp_book.getInt("SET_siz", 3);
        // GET_Language
        String vCurLocale = getResources().getConfiguration().locale.toString().trim();
        // indexOf above -1 means zh_CN appears anywhere in the locale string, so "zh_CN_#Hans"
        // also gives 2.
        if (vCurLocale.indexOf("zh_CN") > -1) i_lug = 2;
        lsv_bt = findViewById(R.id.lsv_txt);
        btAdapter = new BTAdapter(this);
        txv_ctn = findViewById(R.id.txv_ctn);
        imv_tbg = findViewById(R.id.imv_tbg);
        imv_pst = findViewById(R.id.imv_pst);
        btn_ss = findViewById(R.id.btn_ss);
        txv_ow = findViewById(R.id.txv_ow);
        txv_tw = findViewById(R.id.txv_tw);
        ckb_rd = findViewById(R.id.ckb_rd);
        txv_ctn.setText(s_txt);
        imv_set = findViewById(R.id.imv_set);
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scale = getResources().getDisplayMetrics().density;
        // The list takes the screen height in dp, less 103 dp, converted back to pixels. For
        // example, 1600 px at density 2 gives (800 - 103) * 2 = 1394 px.
        lsv_bt.getLayoutParams().height = (int) ((dm.heightPixels / scale - 103) * scale);
        rl_slb = findViewById(R.id.rl_slb);
        rl_set = findViewById(R.id.rl_set);
        skb_sz = findViewById(R.id.skb_sz);
        skb_mk = findViewById(R.id.skb_mk);
        skb_r  = findViewById(R.id.skb_r);
        skb_g  = findViewById(R.id.skb_g);
        skb_b  = findViewById(R.id.skb_b);
        rdb_bg = findViewById(R.id.rdb_bg);
        rdb_oc = findViewById(R.id.rdb_oc);
        rdb_tc = findViewById(R.id.rdb_tc);
        // seekBar listeners
        skb_sz.setOnSeekBarChangeListener(skbChange);
        skb_mk.setOnSeekBarChangeListener(skbChange);
        skb_r.setOnSeekBarChangeListener(skbChange);
        skb_g.setOnSeekBarChangeListener(skbChange);
        skb_b.setOnSeekBarChangeListener(skbChange);
        // The size step turns into a text size of 3 * step + 12 sp, so the default of 3 gives 21
        // sp.
        i_w_s = sp_book.getInt("SET_siz", 3);
        i_mk   = sp_book.getInt("Tbg", 2);
        i_br   = sp_book.getInt("SET_BR", 255);
        i_bg   = sp_book.getInt("SET_BG", 255);
        i_bb   = sp_book.getInt("SET_BB", 255);
        i_or   = sp_book.getInt("SET_OR", 0);
        i_og   = sp_book.getInt("SET_OG", 0);
        i_ob   = sp_book.getInt("SET_OB", 0);
        i_tr   = sp_book.getInt("SET_TR", 0);
        i_tg   = sp_book.getInt("SET_TG", 0);
        i_tb   = sp_book.getInt("SET_TB", 0);
        // A background still at the stored default of 255/255/255 is replaced by 238/187/136.
        // i_br, i_bg and i_bb were read above, but setSkb("B") below loads the stored values into
        // them, so the new colour shows at once.
        if (sp_book.getInt("SET_BR", 255) == 255 && sp_book.getInt("SET_BG", 255) == 255 && sp_book.getInt("SET_BB", 255) == 255) {
            sp_book.edit().putInt("SET_BR", 238).commit();
            sp_book.edit().putInt("SET_BG", 187).commit();
            sp_book.edit().putInt("SET_BB", 136).commit();
        }
        // "RD" defaults to true, so read-aloud stays checked unless it was switched off earlier.
        if (!sp_book.getBoolean("RD", true)) ckb_rd.setChecked(false);
        // setProgress on the colour bars reaches skbChange whenever a bar's value changes, and
        // skbChange copies the value into the fields of whichever colour target radio is checked.
        setSkb("B");
        // The colours below use the fields as they stand after setSkb, so this order keeps the
        // preview in step with the bars.
        txv_tw.setTextSize(i_w_s * 3 + 12);
        txv_ow.setTextColor(Color.rgb(i_or, i_og, i_ob));
        txv_tw.setTextColor(Color.rgb(i_tr, i_tg, i_tb));
        rl_slb.setBackgroundColor(Color.rgb(i_br, i_bg, i_bb));
        activity_btext.setBackgroundColor(Color.rgb(i_br, i_bg, i_bb));
        // The stored "Tbg" index picks the overlay for the title strip; a value outside 0 to 6
        // would throw here.
        txv_ctn.setBackgroundColor(Color.parseColor(sa_clr[sp_book.getInt("Tbg", 2)]));
        txv_ctn.setTextColor(Color.rgb(i_or, i_og, i_ob));
        psb_tdl = findViewById(R.id.psb_tdl);
        // Starts the download. The adapter and most click listeners are attached only in
        // onPostExecute, so the controls do nothing until text arrives.
        mt = new MyTask();
        mt.execute();
        // check Done
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Fires 7777 ms after start. While the download still runs it looks again every
                // 777 ms, so only a finished download that failed gets the dialog.
                if (mt.getStatus() != AsyncTask.Status.FINISHED) new Handler().postDelayed(this, 777);
                else if (!b_crt) showDialog(0);
            }
        }, 7777);
        // tstop
        tsStop();
        // MobileAds
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        // Closing the ad ends the screen through doFnh. A back press with no loaded ad goes the
        // same way.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                doFnh();
            }
        });

    }

    /**
     * Size and mask bars always take their own stored values. The colour bars read "SET_" + sk +
     * R, G or B, so "O" reads SET_OR, SET_OG and SET_OB, and a missing key gives 0.
     */
    private void setSkb(String sk) {
        skb_sz.setProgress(sp_book.getInt("SET_siz", 3));
        skb_mk.setProgress(sp_book.getInt("Tbg", 2));
        skb_r.setProgress(sp_book.getInt("SET_" + sk + "R", 0));
        skb_g.setProgress(sp_book.getInt("SET_" + sk + "G", 0));
        skb_b.setProgress(sp_book.getInt("SET_" + sk + "B", 0));
    }

    // MobileAds
    private void requestNewInterstitial() {
        // Loads one ad ahead of time. onKeyDown shows it on back only if loading has finished.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    // load failure dialog
    protected Dialog onCreateDialog(int id) {
        getSharedPreferences("SET_TV_DATA", MODE_PRIVATE);
        // The title uses the same nlg string as the toast in onPostExecute.
        AlertDialog.Builder b_failed = new AlertDialog.Builder(this);
        b_failed.setTitle(getResources().getString(R.string.nlg));
        // OK opens the List screen, finishes this activity and then ends the whole process with
        // System.exit.
        b_failed.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent();
                it.setClass(BText.this, com.dordalor.ce.e003.List.class);
                startActivity(it);
                finish();
                System.exit(0);
            }
        });
        return b_failed.create();
    }

    // lt_Size
    private int getSiz(int id) {
        // Ids above 3 reset the counter to 0; any other id moves it up by one. For example,
        // getSiz(2) with i_siz 3 returns 4, and getSiz(4) returns 0.
        if (id > 3) { // max_3
            i_siz = 0;
        } else {
            i_siz++;
        }
        return i_siz;
    }

    // set end
    private void setEnd() {
        // Closing the panel rebinds the adapter, so getView redraws every row with the new size
        // and text colour, then applies the background and title colours.
        rl_set.setVisibility(View.GONE);
        lsv_bt.setAdapter(btAdapter);
        activity_btext.setBackgroundColor(Color.rgb(i_br, i_bg, i_bb));
        txv_ctn.setTextColor(Color.rgb(i_or, i_og, i_ob));
        txv_ctn.setBackgroundColor(Color.parseColor(sa_clr[sp_book.getInt("Tbg", 2)]));
    }

    // toggles between the full text and the bookmark list
    private void setListLog(String[] sa_txt, String s_in) {
        // Toggles views. When leaving the bookmark list, sa_txt becomes the content. When entering
        // it, s_in must be indices joined by ‡, with no leading ‡, each below sa_txt.length.
        if (b_in) {
            // Leaving the bookmark list: the caller's array becomes the content again.
            b_in = false;
            sa_ctx = null;
            sa_ctx = sa_txt;
            lsv_bt.setAdapter(btAdapter);
        } else {
            b_in = true;
            // The caller strips the leading ‡ with substring(1), so the split has no empty first
            // item. For example, "007‡012" gives {"007", "012"}.
            String[] sa_in = s_in.split("‡");
            // Every row starts flagged, since each listed index came from the bookmark string.
            ba = new boolean[sa_in.length];
            sa_ctx = new String[sa_in.length];

            for (int i = 0; i < sa_in.length; i++) {
                ba[i] = true;
                // The zero-padded index, as wide as the text rows write it, starts the row. getView
                // reads it back up to the first space.
                sa_ctx[i] = getIntFmtStr(sa_in[i], getInsWid(sa_txt)) + "  " + sa_txt[Integer.parseInt(sa_in[i])];
            }
            lsv_bt.setAdapter(btAdapter);
        }
    }

    // bookmark index width for a list: at least three digits, and as many as its last index has
    private static int getInsWid(String[] sa) {
        // For example, 250 lines end at index 249, which needs 3 digits, and 1500 lines end at
        // 1499, which needs 4. An empty array gives "-1", which is two characters, so the result
        // is still 3.
        return Math.max(3, Integer.toString(sa.length - 1).length());
    }

    // last n digits of the number, zero padded
    public static String getIntFmtStr(String sid, int n) {
        // Keeps the last n digits, zero padded: ("7", 3) gives "007", ("1234", 3) gives "234".
        String s_id = "";
        // parseLong throws NumberFormatException when the string is not a number.
        Long id = Long.parseLong(sid);
        // Each pass takes the lowest digit and puts it in front, so digits above the n-th are
        // dropped and missing ones become zeros.
        for (int i = 0; i < n; i++) {
            s_id = Long.toString(id % 10) + s_id;
            id = id / 10;
        }
        return s_id;
    }

    private void tsStop() {
        // Stops only speech marked as started, then clears the mark, so a second call does
        // nothing.
        if (b_spk) {
            ts.stop();
            b_spk = false;
        }
    }

    // get_Content
    private String getCtx(String[] sa, String s) {
        // Flags 0, 1 and 2 of a note add <b>, <i> and <u>. Closing tags are appended in the same
        // order, so flags "1","0","1" give "<b><u>" + s + "</b></u>". sa must have at least three
        // fields.
        String s_ft = "";
        String s_ti = "";
        if (sa[0].equals("1")) {
            s_ft = s_ft + "<b>";
            s_ti = s_ti + "</b>";
        }
        if (sa[1].equals("1")) {
            s_ft = s_ft + "<i>";
            s_ti = s_ti + "</i>";
        }
        if (sa[2].equals("1")) {
            s_ft = s_ft + "<u>";
            s_ti = s_ti + "</u>";
        }
        return s_ft + s + s_ti;
    }

    private void savNote(String s_nid, String[] sa) {
        // Joins the trimmed fields with ‡ and drops the leading separator, so
        // {"1","0","0","1","0","0"} is stored as "1‡0‡0‡1‡0‡0". Fields 0 to 2 hold the style flags
        // and field 3 the bookmark flag.
        String s = "";
        for (int i = 0; i < sa.length; i++) {
            s = s + "‡" + sa[i].trim();
        }
        sp_book.edit().putString(s_nid, s.substring(1)).commit();
    }

    /**
     * Each call stops current speech, shuts the last engine down and builds a new one. Speaking
     * happens in onInit, so b_spk becomes true only once the engine is ready.
     */
    private void spkEn(final String txt) {
        // Speech from an earlier line stops before its engine is shut down and a new engine is
        // built.
        tsStop();
        if (ts != null) ts.shutdown();
        ts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != ts.ERROR) {
                    ts.setLanguage(Locale.US);
                    String s = txt;
                    // Only the first 3000 characters are spoken.
                    if (s.length() > 3000) s = s.substring(0, 3000);
                    // QUEUE_FLUSH drops anything still queued, so only the latest line is read.
                    ts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
                    b_spk = true;
                }
            }
        });
    }

    // end_Home
    private void doFnh() {

        Intent it = new Intent();
        // List resolves to the app's own List class in this package, because only ArrayList and
        // Locale are imported from java.util.
        it.setClass(BText.this, List.class);
        startActivity(it);
        finish();
        // The process ends right after the List screen is started.
        System.exit(0);
    }

    /**
     * One listener serves all five bars. The R, G and B bars change the background when rdb_bg is
     * checked, otherwise the title colour when rdb_oc is checked, otherwise the line colour. Only
     * the panel's preview views change at once; the page and the rows follow in setEnd.
     */
    private SeekBar.OnSeekBarChangeListener skbChange = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.skb_r:
                    if (rdb_bg.isChecked()) {
                        rl_slb.setBackgroundColor(Color.rgb(progress, i_bg, i_bb));
                        i_br = progress;
                    } else {
                        if (rdb_oc.isChecked()) {
                            txv_ow.setTextColor(Color.rgb(progress, i_og, i_ob));
                            i_or = progress;
                        } else {
                            txv_tw.setTextColor(Color.rgb(progress, i_tg, i_tb));
                            i_tr = progress;
                        }
                    }
                    break;
                case R.id.skb_g:
                    if (rdb_bg.isChecked()) {
                        rl_slb.setBackgroundColor(Color.rgb(i_br, progress, i_bb));
                        i_bg = progress;
                    } else {
                        if (rdb_oc.isChecked()) {
                            txv_ow.setTextColor(Color.rgb(i_or, progress, i_ob));
                            i_og = progress;
                        } else {
                            txv_tw.setTextColor(Color.rgb(i_tr, progress, i_tb));
                            i_tg = progress;
                        }
                    }
                    break;
                case R.id.skb_b:
                    if (rdb_bg.isChecked()) {
                        rl_slb.setBackgroundColor(Color.rgb(i_br, i_bg, progress));
                        i_bb = progress;
                    } else {
                        if (rdb_oc.isChecked()) {
                            txv_ow.setTextColor(Color.rgb(i_or, i_og, progress));
                            i_ob = progress;
                        } else {
                            txv_tw.setTextColor(Color.rgb(i_tr, i_tg, progress));
                            i_tb = progress;
                        }
                    }
                    break;
                case R.id.skb_sz:
                    // For example, progress 0 gives 12 sp and progress 4 gives 24 sp, the same
                    // formula getView uses.
                    txv_tw.setTextSize(3 * progress + 12);
                    i_w_s = progress;
                    break;
                case R.id.skb_mk:
                    // The progress is used directly as an index into sa_clr, so the bar's maximum
                    // must not pass 6.
                    txv_ow.setBackgroundColor(Color.parseColor(sa_clr[progress]));
                    i_mk = progress;
                    break;
                default:
                    break;
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // On every release all eleven settings are saved together, whichever bar moved, so the
            // fields must always hold the current values.
            sp_book.edit().putInt("SET_siz", i_w_s)
                    .putInt("Tbg", i_mk)
                    .putInt("SET_OR", i_or).putInt("SET_OG", i_og).putInt("SET_OB", i_ob)
                    .putInt("SET_TR", i_tr).putInt("SET_TG", i_tg).putInt("SET_TB", i_tb)
                    .putInt("SET_BR", i_br).putInt("SET_BG", i_bg).putInt("SET_BB", i_bb)
                    .commit();
        }
    };

    /**
     * Shared by the panel, split, bookmark, radio, checkbox and speech-settings controls.
     * onPostExecute attaches it only after a successful download.
     */
    private View.OnClickListener imvOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imv_set:
                    // The settings icon opens the panel. A second tap closes it through setEnd, so
                    // the new settings are applied.
                    if (rl_set.getVisibility() == View.GONE) {
                        rl_set.setVisibility(View.VISIBLE);
                    } else {
                        setEnd();
                    }
                    break;
                case R.id.imv_tbg:
                    // Ignored while bookmark rows are shown, because sa_ctx then holds bookmark
                    // rows and not a split.
                    if (!b_in) {
                        sa_ctx = null;
                        // Switching the split also switches the key prefixes, so each split reads
                        // its own notes and bookmarks.
                        if (b_stxt) {
                            b_stxt = false;
                            s_ins = "Ins_";
                            s_note = "Note_";
                            sa_ctx = sa_text;
                        } else {
                            b_stxt = true;
                            s_ins = "Inss_";
                            s_note = "Notes_";
                            sa_ctx = sa_stxt;
                        }
                        lsv_bt.setAdapter(btAdapter);
                    }
                    break;
                case R.id.imv_pst:
                    // Shows the "no bookmarks" toast when the bookmark string for the split on
                    // screen has no ‡, that is, no entries.
                    if ((sp_book.getString("Ins_" + s_bn, "").indexOf("‡") < 0 && !b_stxt) || (sp_book.getString("Inss_" + s_bn, "").indexOf("‡") < 0 && b_stxt)) {
                        Toast.makeText(getApplication(), getResources().getString(R.string.bks), Toast.LENGTH_LONG).show();
                    } else {
                        if (b_stxt) {
                            // Strips the leading ‡ before setListLog splits the string. Because
                            // setListLog toggles, a tap while bookmarks are shown returns to the
                            // full split.
                            setListLog(sa_stxt, sp_book.getString(s_ins + s_bn, "").substring(1));
                        } else {
                            setListLog(sa_text, sp_book.getString(s_ins + s_bn, "").substring(1));
                        }
                    }
                    break;
                case R.id.rdb_bg:
                    // Each radio loads its target's stored colour into the R, G and B bars. Later
                    // bar moves then edit that target.
                    setSkb("B");
                    break;
                case R.id.rdb_oc:
                    setSkb("O");
                    break;
                case R.id.rdb_tc:
                    setSkb("T");
                    break;
                case R.id.btn_ss:
                    // Opens the system text-to-speech settings in a new task.
                    Intent intent = new Intent("/");
                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BText.this.startActivity(intent);
                    break;
                case R.id.ckb_rd:
                    // The checkbox state is stored under "RD". Unchecking it also silences speech
                    // already playing.
                    if (ckb_rd.isChecked()) {
                        sp_book.edit().putBoolean("RD", true).commit();
                    } else {
                        sp_book.edit().putBoolean("RD", false).commit();
                        tsStop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Prs Keys
    @SuppressWarnings("static-access")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys return true. Other keys go to the default handling.
        boolean b = true;
        AudioManager mAudioManager = (AudioManager) this.getSystemService(this.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always stops speech first. It closes the panel when the panel is open;
                // otherwise it shows the loaded ad, whose close also leaves, or leaves at once.
                tsStop();
                if (rl_set.getVisibility() == View.GONE) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        doFnh();
                    }
                } else {
                    setEnd();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The volume keys change the music stream, which speech plays through by default,
                // and show the system volume bar.
                mAudioManager.adjustStreamVolume(mAudioManager.STREAM_MUSIC, mAudioManager.ADJUST_RAISE,
                        mAudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(mAudioManager.STREAM_MUSIC, mAudioManager.ADJUST_LOWER,
                        mAudioManager.FLAG_SHOW_UI);
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

    /**
     * Created in onCreate; the delayed runnable there checks its status to decide on the failure
     * dialog.
     */
    private MyTask mt;

    // Adapters
    public class BTAdapter extends BaseAdapter {
        private LayoutInflater myInflater;

        public BTAdapter(Context c) {
            myInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            // sa_ctx is null until the download succeeds, which is why the adapter is attached
            // only in onPostExecute.
            return sa_ctx.length;
        }

        public Object getItem(int position) {
            return sa_ctx[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (b_in) {
                // Bookmark row: shows the padded index and the line text, and its icon removes or
                // adds the bookmark back.
                view = myInflater.inflate(R.layout.talk_item, null);
                final RelativeLayout rl_tk = view.findViewById(R.id.rl_tk);
                final ImageView imv_ent = view.findViewById(R.id.imv_ent);
                TextView txv_ett = view.findViewById(R.id.txv_ett);
                txv_ett.setText(sa_ctx[position]);
                // The row's prefix, up to the first space, is the index of the line in the full list.
                final String s_id = sa_ctx[position].substring(0, sa_ctx[position].indexOf(" "));
                // jump back to the bookmarked line
                rl_tk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        b_in = false;
                        // The padded prefix parses back to the line number, for example "007" to
                        // 7. The list scrolls there after the full split is rebound.
                        int id = Integer.parseInt(s_id);
                        sa_ctx = null;
                        if (b_stxt) {
                            sa_ctx = sa_stxt;
                        } else {
                            sa_ctx = sa_text;
                        }
                        lsv_bt.setAdapter(btAdapter);
                        lsv_bt.setSelected(true);
                        lsv_bt.setSelection(id);
                    }
                });
                // Matches the stored bookmark entry exactly, for example "‡007", so replace and
                // append work on the same text.
                final String s_in = "‡" + s_id;
                imv_ent.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Parsing and reprinting drops the zero padding, so "007" gives the same
                        // note key as text row 7, for example "Note_b12" + "7".
                        String s_nid = s_note + s_bn + Integer.toString(Integer.parseInt(s_id));
                        // A line with no stored note gets six zero fields.
                        String[] sa_note = sp_book.getString(s_nid, "0‡0‡0‡0‡0‡0").split("‡");
                        // Removing replaces every copy of the entry in the bookmark string; adding
                        // appends it again. Field 3 of the note follows the same state.
                        if (ba[position]) {
                            ba[position] = false;
                            sa_note[3] = "0";
                            imv_ent.setBackgroundResource(R.drawable.tol7);
                            sp_book.edit().putString(s_ins + s_bn, sp_book.getString(s_ins + s_bn, "").replace(s_in, "")).commit();

                        } else {
                            ba[position] = true;
                            sa_note[3] = "1";
                            imv_ent.setBackgroundResource(R.drawable.tol71);
                            sp_book.edit().putString(s_ins + s_bn, sp_book.getString(s_ins + s_bn, "") + s_in).commit();

                        }
                        savNote(s_nid, sa_note);
                    }
                });
            } else {
                // Text row: the line with its stored style flags, plus a hidden tool bar of style,
                // bookmark, speech, translation and share icons.
                view = myInflater.inflate(R.layout.text_item, null);
                final String s_nid = s_note + s_bn + Integer.toString(position);
                final String[] sa_note = sp_book.getString(s_nid, "0‡0‡0‡0‡0‡0").split("‡");
                RelativeLayout rl_bs_item = view.findViewById(R.id.rl_bs_item);
                final TextView txv_tx_ct = view.findViewById(R.id.txv_tc_ite);
                final RelativeLayout rl_ites = view.findViewById(R.id.rl_ites);

                final ImageView imv_iB = view.findViewById(R.id.imv_iB);
                final ImageView imv_iI = view.findViewById(R.id.imv_iI);
                final ImageView imv_iU = view.findViewById(R.id.imv_iU);
                final ImageView imv_ibi = view.findViewById(R.id.imv_ibi);
                final ImageView imv_isn = view.findViewById(R.id.imv_isn);
                final ImageView imv_its = view.findViewById(R.id.imv_its);
                final ImageView imv_isr = view.findViewById(R.id.imv_isr);
                // Styles are applied by wrapping the line in HTML tags and parsing the result.
                txv_tx_ct.setText(Html.fromHtml(getCtx(sa_note, sa_ctx[position])));
                txv_tx_ct.setTextSize(i_w_s * 3 + 12);
                txv_tx_ct.setTextColor(Color.rgb(i_tr, i_tg, i_tb));
                // The tool bar background is drawn at 168 of 255 opacity.
                rl_ites.getBackground().setAlpha(168);
                // bold / italic / underline toggles
                if (sa_note[0].equals("1")) {
                    imv_iB.setBackgroundResource(R.drawable.tol61);
                }
                imv_iB.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (sa_note[0].equals("0")) {
                            sa_note[0] = "1";
                            imv_iB.setBackgroundResource(R.drawable.tol61);
                        } else {
                            sa_note[0] = "0";
                            imv_iB.setBackgroundResource(R.drawable.tol6);
                        }
                        savNote(s_nid, sa_note);
                        txv_tx_ct.setText(Html.fromHtml(getCtx(sa_note, sa_ctx[position])));
                    }
                });
                if (sa_note[1].equals("1")) {
                    imv_iI.setBackgroundResource(R.drawable.tol51);
                }
                imv_iI.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (sa_note[1].equals("0")) {
                            sa_note[1] = "1";
                            imv_iI.setBackgroundResource(R.drawable.tol51);
                        } else {
                            sa_note[1] = "0";
                            imv_iI.setBackgroundResource(R.drawable.tol5);
                        }
                        savNote(s_nid, sa_note);
                        txv_tx_ct.setText(Html.fromHtml(getCtx(sa_note, sa_ctx[position])));
                    }
                });
                if (sa_note[2].equals("1")) {
                    imv_iU.setBackgroundResource(R.drawable.tol41);
                }
                imv_iU.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (sa_note[2].equals("0")) {
                            sa_note[2] = "1";
                            imv_iU.setBackgroundResource(R.drawable.tol41);
                        } else {
                            sa_note[2] = "0";
                            imv_iU.setBackgroundResource(R.drawable.tol4);
                        }
                        savNote(s_nid, sa_note);
                        txv_tx_ct.setText(Html.fromHtml(getCtx(sa_note, sa_ctx[position])));
                    }
                });
                // Bookmark entries are "‡" plus the index, zero padded to at least three digits and
                // to the width of the last index, for example "‡007". Adding appends one; removing
                // replaces it with "".
                final String s_in = "‡" + getIntFmtStr(Integer.toString(position), getInsWid(sa_ctx));
                // The bookmark icon starts from field 3 of the note, so its state survives between
                // visits.
                if (sa_note[3].equals("1")) {
                    imv_ibi.setBackgroundResource(R.drawable.tol71);
                }
                imv_ibi.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (sa_note[3].equals("0")) {
                            sa_note[3] = "1";
                            imv_ibi.setBackgroundResource(R.drawable.tol71);
                            // Adding appends the padded entry to the bookmark string of the
                            // current split.
                            sp_book.edit().putString(s_ins + s_bn, sp_book.getString(s_ins + s_bn, "") + s_in).commit();
                        } else {
                            sa_note[3] = "0";
                            imv_ibi.setBackgroundResource(R.drawable.tol7);
                            sp_book.edit().putString(s_ins + s_bn, sp_book.getString(s_ins + s_bn, "").replace(s_in, "")).commit();
                        }
                        savNote(s_nid, sa_note);
                    }
                });
                imv_isn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Speaks only while the read-aloud box is checked.
                        if (ckb_rd.isChecked()) {
                            spkEn(sa_ctx[position]);
                        }
                    }
                });

                imv_its.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // open Google Translate from English into the device language
                        String s = getResources().getConfiguration().locale.toString();
                        // The locale string is cut to five characters, so "zh_CN_#Hans" becomes
                        // "zh_CN". The line itself is appended to the address as it is.
                        if (s.length() > 5) s = s.substring(0, 5);
                        Uri uri = Uri.parse("https://translate.google.com/?hl=" + s + "#en/" + s + "/" + sa_ctx[position]);
                        Intent it_g = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it_g);
                    }
                });
                //--share
                imv_isr.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The shared text is the line followed by the app name and its store
                        // address, written as HTML and turned into styled text by fromHtml.
                        String s_ms = "<br/>" + sa_ctx[position] + "<br/><br/><p><p style=\"text-align: left;\"><font face=\"'Segoe UI'\"><b>《"
                                + getResources().getString(R.string.app_name) + "》</b><br></font>"
                                + "<span style=\"font-family: 'Segoe UI'; text-align: left; \">https://play.google.com/store/apps/details?id=com.dordalor.ce.e003</span></p></p></p>";
                        Intent itt_mail = new Intent(Intent.ACTION_SEND);
                        itt_mail.setType("plain/text");
                        itt_mail.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                        itt_mail.putExtra(Intent.EXTRA_SUBJECT, "");
                        itt_mail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(s_ms));
                        BText.this.startActivity(Intent.createChooser(itt_mail, "..."));
                    }
                });

                // show the tool bar, or read the line aloud when it is already shown
                rl_bs_item.setOnClickListener(new View.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    public void onClick(View v) {
                        // The first tap on a line opens its tool bar. Later taps read the line
                        // aloud while the checkbox is checked.
                        if (rl_ites.getVisibility() == View.GONE) {
                            rl_ites.setVisibility(View.VISIBLE);
                        } else {
                            if (ckb_rd.isChecked()) spkEn(sa_ctx[position]);
                        }
                    }
                });
                // Tapping the tool bar hides it again.
                rl_ites.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        rl_ites.setVisibility(View.GONE);

                    }
                });
            }
            return view;
        }
    }

    /**
     * Fetches the text on a background thread and splits it on the main thread in onPostExecute.
     * The result travels through textResult and b_sta, not through the task's return value.
     */
    private class MyTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... params) {
            try {
                // i_txt picks the id from sa_Idb, so it must lie between 0 and sa_Idb.length - 1.
                // Only malformed-URL and I/O errors are caught here. SET_URL holds the server's
                // scheme, host and port.
                URL url = new URL(sp_book.getString("SET_URL", "https://drive.google.com") + "/uc?export=download&id=0B78vvqs9Q-0u" + sa_Idb[i_txt]);
                // Lines are joined with no newline, so the ㋣ marks in the text are the only line
                // separators.
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(url.openStream()));
                String s_Buffer;
                String s_webData = "";
                try {
                    while ((s_Buffer = bufferedReader.readLine()) != null)
                        s_webData += s_Buffer;
                } finally {
                    bufferedReader.close();
                }
                // Everything up to the first '>' is dropped. With no '>', indexOf gives -1 and the
                // whole text is kept.
                textResult = s_webData.substring(s_webData.indexOf(">") + 1).trim();
            } catch (MalformedURLException e) {
                b_sta = false;
            } catch (IOException e) {
                b_sta = false;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            psb_tdl.setVisibility(View.GONE);
            // A ㋣ after '.', ':', '"' or '?' stays as a break; any other ㋣ becomes a space, and
            // any ‡ already in the text also becomes a break. For example, "Hi.㋣there㋣ok?㋣Yes"
            // becomes "Hi.㋣there ok?㋣Yes".
            String s = textResult.replace(".㋣", ".‡").replace(":㋣", ":‡").replace("\"㋣", "\"‡").replace("?㋣", "?‡").replace("㋣", " ").replace("‡", "㋣");
            // The text counts as valid only when a separator appears after its first character.
            // Otherwise b_crt stays false and the delayed check in onCreate shows the failure
            // dialog.
            if (s.indexOf("㋣") > 0) {
                b_crt = true;
                // In the example this gives {"Hi.", "there ok?", "Yes"}.
                sa_text = s.split("㋣");
                // The finer split breaks after every period and moves a break that falls just
                // before a closing quote to after it. Doubled marks collapse, so "A. B.㋣C" gives
                // {"A.", " B.", "C"}.
                sa_stxt = s.replace(".", ".㋣").replace(".㋣\"", ".\"㋣").replace("?\"", "?\"㋣").replace("㋣㋣", "㋣").split("㋣");
                sa_ctx = sa_text;
                lsv_bt.setAdapter(btAdapter);
                // The listeners are attached only here, so the controls stay inert when the
                // download fails.
                imv_set.setOnClickListener(imvOnClick);
                imv_pst.setOnClickListener(imvOnClick);
                imv_tbg.setOnClickListener(imvOnClick);
                rl_set.setOnClickListener(imvOnClick);
                rdb_bg.setOnClickListener(imvOnClick);
                rdb_oc.setOnClickListener(imvOnClick);
                rdb_tc.setOnClickListener(imvOnClick);
                ckb_rd.setOnClickListener(imvOnClick);
                btn_ss.setOnClickListener(imvOnClick);
            } else {
                Toast.makeText(getApplication(), getResources().getString(R.string.nlg), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }

    }

}
