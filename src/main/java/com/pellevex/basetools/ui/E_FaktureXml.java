/*
 * Turns the line rows of one sales document into a UBL Invoice or CreditNote, then either queues
 * the XML in promet_efakt_xml or posts it to the e-invoice service and stores the returned id and
 * PDF. The three shorter generisiXmlEfakt overloads only fill in defaults for the ten-argument
 * one. That one checks earlier attempts, may render and store a PDF attachment, sums amounts per
 * rate, and appends elements in schema order. daLiJeSef asks the service whether a company is
 * registered. The posaljiPdvEvidenciju entry points total one document in SQL and pass that row to
 * the v2 or older VAT-record sender, chosen by turnover date.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.prenos.HttpClientConn;
import com.pellevex.basetools.prenos.JSONArray;
import com.pellevex.basetools.prenos.JsonTools;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;

import io.joshworks.restclient.http.HttpResponse;
import io.joshworks.restclient.http.JsonNode;
import io.joshworks.restclient.http.Unirest;

import java.io.File;
import java.io.StringWriter;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds UBL invoices and credit notes from the line rows of one document, sends them to the
 * e-invoice service and records the outcome. It also checks company registration and sends
 * individual VAT records.
 */
public class E_FaktureXml {

    /**
     * Shortest form: no report parameters, no credit type code, the PDF opened after sending, no
     * attachment, discounts as AllowanceCharge, empty form name.
     */
    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, boolean aKonacna, String aValuta, String aNapomena) {
        // knjizno is passed blank, so this form yields a CreditNote only when the full method
        // itself forces "381" for KO, SI, PK or all-negative IZ rows. Every other document goes
        // out as an Invoice, with DueDate and, for IZ and IF, Delivery. Any attachment rows
        // already stored for the document are still embedded, because that lookup does not depend
        // on these arguments.
        return generisiXmlEfakt(cursorEFakt, null, aKonacna, aValuta, aNapomena, "", true, false, false);
    }

    /**
     * No report parameters, so no attachment is generated, and discounts are sent as
     * AllowanceCharge.
     */
    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, boolean aKonacna, String aValuta, String aNapomena, String knjizno, boolean otvoriFakturu, String forma) {
        // forma is passed through unchanged, so a caller that gives "faktko" gets the per-row
        // BROJ_FAKTURE references for KZ documents. aParamsMap is null, so no new attachment can
        // be rendered here even if a caller wanted one. Rows already in promet_efakt_prilog for
        // this document are still read and embedded by the full method.
        return generisiXmlEfakt(cursorEFakt, null, aKonacna, aValuta, aNapomena, knjizno, otvoriFakturu, false, false, forma);
    }

    /**
     * Same as the full form with an empty form name, so the faktko-only references are never
     * added.
     */
    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, Map<String, Object> aParamsMap, boolean aKonacna, String aValuta, String aNapomena, String knjizno, boolean otvoriFakturu, boolean zakaciPrilog, boolean eFaktBezRabata) {
        // The attachment branch needs both zakaciPrilog and a non-null aParamsMap. The two shorter
        // overloads pass null, so only this form and the full one can render and store a new PDF
        // attachment.
        return generisiXmlEfakt(cursorEFakt, aParamsMap, aKonacna, aValuta, aNapomena, knjizno, otvoriFakturu, zakaciPrilog, eFaktBezRabata, "");
    }

    /**
     * cursorEFakt holds one row per document line. Header values such as VRPROM, DOK, PROMETID and
     * the buyer columns are read through the calls without a row index. aValuta goes unchecked
     * into every currencyID. knjizno is blank or a credit type code, and the method may overwrite
     * it. The result is true when the XML was queued, or when the service accepted it and no local
     * row already held the returned SalesInvoiceId, and, with otvoriFakturu, the PDF also opened.
     * Every refusal, error or duplicate gives false.
     */
    public static boolean generisiXmlEfakt(CursorTableModel cursorEFakt, Map<String, Object> aParamsMap, boolean aKonacna, String aValuta, String aNapomena, String knjizno, boolean otvoriFakturu, boolean zakaciPrilog, boolean eFaktBezRabata, String forma) {

        // Besides the US rewrite, the original VRPROM kept here is also used for the document
        // number, the attachment key and the queued XML row.
        String vrstaPromjeneTrig = cursorEFakt.getStringAtCol("VRPROM");

        // All rows are relabelled IZ so US documents follow the IZ rules below: sign detection,
        // credit handling and Delivery. vrstaPromjeneTrig keeps the original label. Rows are set
        // back to US only on the success path, after SALESINVOICEID is stored. Every earlier
        // return, including the catch block, leaves the caller's rows as IZ.
        if (vrstaPromjeneTrig.equalsIgnoreCase("US")) {
            for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                cursorEFakt.setValueAt("IZ", i, "VRPROM");
            }
        }

        // One try covers all the work below. A failure in a query, the report step, the DOM or the
        // transformer, the temp file or the HTTP calls falls through to the catch at the end. That
        // catch logs the exception and returns false, so callers only ever see a boolean.
        try {
            // negativan stays true only when no row has KOL above zero. An IZ document made
            // entirely of zero or negative quantities is therefore handled as a return. Setting j
            // to the row count ends the scan at the first positive row.
            boolean negativan = true;
            for (int j = 0; j < cursorEFakt.getRowCount(); j++) {
                if (cursorEFakt.getDoubleAtCol(j, "KOL") > 0) {
                    negativan = false;
                    j = cursorEFakt.getRowCount();
                }
            }
            // koef is applied to the summed bases and taxes and to each line's quantity,
            // LineExtensionAmount and discount Amount. It is not applied to unit prices (MALCEN)
            // or to the *_PREDRACUN advance amounts, which always keep their stored sign.
            int koef = 1;

            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && negativan) {
                // koef -1 flips every summed amount and every line value for such a return. A row
                // with KOL -2, IZNMALD -200 and IZNOSRAB -20 is written as quantity 2.00 with line
                // amount 180.00 on the credit document.
                koef = -1;
            }
            // This is read before knjizno may be overwritten with "381" below, so it reflects only
            // what the caller passed. predrac_ko rows can still switch it on later.
            boolean koIzPredracuna = knjizno.trim().length() == 0;

            // This test reads VRPROM from the header row only. A US document reaches it as IZ
            // after the relabelling above, so it becomes a credit document under the same
            // all-negative rule as IZ.
            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO")
                    || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("SI")
                    || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")
                    || (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && negativan)) {

                // A non-blank knjizno changes several parts of the output. The root becomes
                // CreditNote, the type element CreditNoteTypeCode, and the lines
                // CreditNoteLine/CreditedQuantity. DueDate and Delivery are dropped, and
                // tipPoreskeObaveze becomes "0". KO, SI, PK and all-negative IZ always leave as
                // credit documents, whatever the caller passed.
                knjizno = "381";
            }

            String TABELA = "promet";
            // TABELA is where SALESINVOICEID is looked up and written after a successful send. AV
            // documents are in predrac, all others in promet.
            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV")) {
                TABELA = "predrac";
            }

            // The request id is one above the highest log_json id at this moment. A log_json row
            // is inserted before sending, so the next call reads a higher value. The database
            // now() read here also becomes IssueDate.
            String sqlIdZahtjeva = "SELECT MAX(id)+1 AS id, now() as datum FROM log_json";
            // No parameters are bound, so null is passed for the list. An aggregate query without
            // GROUP BY returns one row even on an empty table, in which case MAX(id)+1 is NULL in
            // SQL. The isEmpty checks below are therefore a guard rather than the usual case.
            CursorTableModel ctmIdZahtjeva = DataCollector.vratiKursorZa(sqlIdZahtjeva, null);

            // An empty result leaves datumEFakt null. Formatting it for IssueDate then throws,
            // which ends in the catch block.
            int idZahtjeva = ctmIdZahtjeva.isEmpty() ? 0 : ctmIdZahtjeva.getIntAtCol("id");
            java.util.Date datumEFakt = ctmIdZahtjeva.isEmpty() ? null : ctmIdZahtjeva.getDateAtCol("datum");

            // With RACUN_OTPREMNICA and trigema, any promet_efakt_xml row for this document blocks
            // regeneration. A blank InvoiceId on the first row means it is still queued; otherwise
            // it has been sent.
            if (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && Dodatak.trigema()) {
                // The placeholders are vrsta then prometid, so the two adds must stay in this
                // order. Every parameter list built in this method is positional in the same way
                // and must follow its statement's placeholder order.
                ArrayList<Object> paramsEFaktSlanje = new ArrayList<>();

                paramsEFaktSlanje.add(cursorEFakt.getStringAtCol("VRPROM"));

                paramsEFaktSlanje.add(cursorEFakt.getIntAtCol("PROMETID"));

                String sqlPrometEfaktSlanje = "SELECT * FROM promet_efakt_xml WHERE vrsta=? AND prometid=? ORDER BY id";
                // ORDER BY id puts the earliest queued row first. Only that row's InvoiceId
                // decides which of the two messages is shown; later rows are never inspected.
                CursorTableModel ctmEFaktStatusSlanje = DataCollector.vratiKursorZa(sqlPrometEfaktSlanje, paramsEFaktSlanje);

                if (!ctmEFaktStatusSlanje.isEmpty()) {
                    if (ctmEFaktStatusSlanje.getStringAtCol("InvoiceId").trim().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura je u statusu za Slanje.");
                    } else {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura je poslata.");
                    }
                    return false;
                }
            }

            // Unlike the queue check just above, this lookup runs in every configuration. Its
            // status column drives the whole sequence of checks that follows. The lookup is keyed
            // by the current VRPROM and the header PROMETID.
            ArrayList<Object> paramsEFakt = new ArrayList<>();

            paramsEFakt.add(cursorEFakt.getStringAtCol("VRPROM"));

            paramsEFakt.add(cursorEFakt.getIntAtCol("PROMETID"));

            // With E_FAKTURA_BAZA on, the option's description and a dot are prefixed as a schema
            // name. The same prefix is used for promet_efakt_prilog.
            String sqlPrometEfakt = "SELECT * FROM "
                    + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "")
                    + "promet_efakt WHERE vrsta=? AND prometid=? ORDER BY id";

            CursorTableModel ctmEFaktStatus = DataCollector.vratiKursorZa(sqlPrometEfakt, paramsEFakt);
            // Stays 0 unless a rejected-type status is confirmed below, and 0 leaves cbc:ID
            // without a suffix. The counter is only read when the document number is built.
            int brojacOdbijenihFaktura = 0;

            // The status checks run in a fixed priority. Any Poslato row stops first. Then
            // Prihvaćeno opens the stored PDF. Then rejected-type rows ask to resend with a
            // suffix, and Otkazano asks to resend plainly. Last, any status outside the six known
            // ones stops. Reordering these loops changes which outcome a document with mixed
            // statuses gets.
            if (!ctmEFaktStatus.isEmpty()) {

                for (int i = 0; i < ctmEFaktStatus.getRowCount(); i++) {
                    if (ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Poslato")) {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(),
                                "Čekamo na odgovore, status je " + ctmEFaktStatus.getStringAtCol(i, "status").toLowerCase() + ".");
                        return false;
                    }
                }

                for (int i = 0; i < ctmEFaktStatus.getRowCount(); i++) {
                    if (ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Prihvaćeno")) {
                        // Whether or not the stored PDF opens, the method returns false. An
                        // accepted document is therefore only shown again and never rebuilt or
                        // resent, even if its stored pdf text is empty.
                        if (!Procedure.otvoriPdf(ctmEFaktStatus.getTextStringAtCol(i, "pdf"), "")) {
                            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture");
                        }
                        return false;
                    }
                }
                for (int i = 0; i < ctmEFaktStatus.getRowCount(); i++) {
                    // Each Odbijeno, Stornirano or Greška row adds one to the counter and asks for
                    // confirmation on its own; declining any of them aborts. With TRIGEMA on, the
                    // first such row stops instead, and no suffix is ever used.
                    if (ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Odbijeno")
                            || ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Stornirano")
                            || ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Greška")) {
                        if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(),
                                    "Faktura je u statusu " + ctmEFaktStatus.getStringAtCol(i, "status").toLowerCase() + ".");
                            return false;
                        }
                        // The count becomes a "-n" suffix on cbc:ID. After two rejected attempts,
                        // "12-IZ-345/25" is resent as "12-IZ-345/25-2".
                        brojacOdbijenihFaktura++;

                        // Example: two Odbijeno rows and one Greška row ask three separate
                        // questions. If all three are confirmed the counter ends at 3 and the
                        // document is resent as "12-IZ-345/25-3". Declining the second question
                        // returns at once, before the third row is asked.
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(UnosFrame.application.getMainFrame(),
                                "Dokument \"" + cursorEFakt.getIntAtCol("DOK") + "\" je u statusu " + ctmEFaktStatus.getStringAtCol(i, "status")
                                + ", da li ste sigurni da želite ponovo poslati sa sufiksom?");
                        if (!potvrda) {
                            return false;
                        }
                    }
                }
                // Otkazano rows only ask for confirmation and never raise the suffix counter. A
                // document whose only earlier attempts were cancelled is therefore resent under
                // its plain number, which can collide with the earlier one at the service.
                for (int i = 0; i < ctmEFaktStatus.getRowCount(); i++) {
                    if (ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Otkazano")) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(UnosFrame.application.getMainFrame(),
                                "Dokument \"" + cursorEFakt.getIntAtCol("DOK") + "\" je u statusu " + ctmEFaktStatus.getStringAtCol(i, "status")
                                + ", da li ste sigurni da želite ponovo poslati?");
                        if (!potvrda) {
                            return false;
                        }
                    }
                }

                for (int i = 0; i < ctmEFaktStatus.getRowCount(); i++) {
                    if (!ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Prihvaćeno")
                            && !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Poslato")
                            && !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Odbijeno")
                            && !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Otkazano")
                            && !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Stornirano")
                            && !ctmEFaktStatus.getStringAtCol(i, "status").equalsIgnoreCase("Greška")) {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Čekamo na odgovor, provjerite status faktura!");
                        return false;
                    }
                }
            }

            // godinaBroj is the year part of the document number, despatch number, PaymentID,
            // attachment name and request id. By default it is the formatted DPO from index 8 on.
            String godinaBroj = Util.formatDate(cursorEFakt.getDateAtCol("DPO")).substring(8);

            // For piramida it becomes the full company year.
            if (Dodatak.piramida()) {
                godinaBroj = Procedure.godina_preduzeca + "";
            }

            // For this one company year, piramida gets a two-digit value instead of the full year
            // set just above.
            if (Procedure.godina_preduzeca == 2023 && Dodatak.piramida()) {
                godinaBroj = "23";
            }

            // ciklonizacija uses the last two digits of the company year: 2031 gives "31".
            if (Dodatak.ciklonizacija()) {
                godinaBroj = Procedure.godina_preduzeca + "";
                godinaBroj = godinaBroj.substring(2);
            }
            
            // The attachment PDF is produced only when the caller asked for it and supplied a
            // parameter map. izv_naslov is written into the caller's own map.
            if (zakaciPrilog && aParamsMap != null) {

                // Example: SIFRAS 12, VRPROM IZ, DOK 345 and godinaBroj "25" give "12_IZ_345_25".
                // It is stored as NAZIV and later used as the attachment's ID.
                String nazivPriloga = cursorEFakt.getIntAtCol("SIFRAS") + "_" + cursorEFakt.getStringAtCol("VRPROM") + "_" + cursorEFakt.getIntAtCol("DOK") + "_" + godinaBroj;
                // The path is tmpdir followed directly by the name, with no separator inserted, so
                // the file lies inside tmpdir only when that property ends with one. Example: with
                // nazivPriloga "12_IZ_345_25" the name part is "Otpremnica_12_IZ_345_25.pdf". The
                // same path is read back after the wait and then stored.
                String putanjaFajla = System.getProperty("java.io.tmpdir") + "Otpremnica_" + nazivPriloga + ".pdf";
                // The first matching branch picks the report. The order is TRIGEMA, then
                // bracaLazic for KO, then piramida, then any credit-like document (all-negative or
                // PK), then the plain invoice reports. Each branch passes the same cursor,
                // parameter map and output path. Credit branches put izv_naslov into the map
                // before constructing PokreniReport, so the title is already there when the report
                // object is created.
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    // Inside TRIGEMA, PK and all-negative documents use the return report with the
                    // credit title. All other TRIGEMA documents use one of the two invoice
                    // reports, chosen by t_nafta, and no title is set.
                    if (negativan || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")) {
                        aParamsMap.put("izv_naslov", "Knjižno odobrenje");
                        new PokreniReport("IzvRacuniPovratManjak_srbTrigema", cursorEFakt, aParamsMap,
                                UnosFrame.application, false, false, putanjaFajla);
                    } else {

                        if (Dodatak.t_nafta()) {
                            new PokreniReport("IzvRacuniPoreskaFakturaTrigmaNaftaOtpremnica", cursorEFakt, aParamsMap,
                                    UnosFrame.application, false, false, putanjaFajla);
                        } else {
                            new PokreniReport("IzvRacuniPoreskaFakturaTrigma_SrbijaOtpremnica", cursorEFakt, aParamsMap,
                                    UnosFrame.application, false, false, putanjaFajla);
                        }
                    }
                } else if (Dodatak.bracaLazic() && cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO")) {
                    aParamsMap.put("izv_naslov", "Knjižno odobrenje");
                    new PokreniReport("IzvRacuniKOSrbija", cursorEFakt, aParamsMap,
                            UnosFrame.application, false, false, putanjaFajla);

                } else if (Dodatak.piramida()) {
                    if (negativan || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")) {
                        aParamsMap.put("izv_naslov", "Knjižno odobrenje");
                        new PokreniReport("IzvRacuniPovratManjakPiramida", cursorEFakt, aParamsMap,
                                UnosFrame.application, false, false, putanjaFajla);

                    } else {
                        new PokreniReport("IzvRacuniOtpremnicaIznosPiramida1", cursorEFakt, aParamsMap,
                                UnosFrame.application, false, false, putanjaFajla);
                    }

                } else if (negativan || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")) {
                    aParamsMap.put("izv_naslov", "Knjižno odobrenje");
                    // MEDIKOFARM only swaps which report renders credit-like documents. The credit
                    // title has already been put into the map either way.
                    if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
                        new PokreniReport("IzvRacuniSerijaLogoPovratManjakMedicoSrb", cursorEFakt, aParamsMap,
                                UnosFrame.application, false, false, putanjaFajla);
                    } else {

                        new PokreniReport("IzvRacuniPovratManjak_srb", cursorEFakt, aParamsMap,
                                UnosFrame.application, false, false, putanjaFajla);

                    }
                } else {
                    // bracaLazic documents reach this branch only when they are neither KO nor
                    // credit-like. KO was taken by the earlier bracaLazic branch, and all-negative
                    // or PK documents by the generic credit branch.
                    if (Dodatak.bracaLazic()) {
                        new PokreniReport("IzvRacuniPoreskaFaktura_srbLogoFooter1", cursorEFakt, aParamsMap,
                                UnosFrame.application, false, false, putanjaFajla);
                    } else {
                        new PokreniReport("IzvRacuniOtpremnicaEfakt", cursorEFakt, aParamsMap,
                                UnosFrame.application, false, false, putanjaFajla);

                    }

                }

                try {
                    // The report must have written putanjaFajla by the time of the length check
                    // below. A file still missing after the 3 s wait also has length 0 and stops
                    // the send.
                    Thread.sleep(3000);

                } catch (InterruptedException e) {
                    // An interrupted wait is only printed. The file check below runs anyway,
                    // whatever state the report output is in.
                    System.err.println(e);
                }

                File file = new File(putanjaFajla);

                SystemOut.println(file.exists() + " => " + putanjaFajla);
                if (file.length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(null, "Izaberite odgovarajuću datoteku!");
                    return false;
                }

                SystemOut.println("Datoteka je ucitana!");

                // Whatever text kodirajPdf returns is stored as PDF. Later it is copied verbatim
                // into EmbeddedDocumentBinaryObject, so that text is exactly what the XML carries
                // for this attachment.
                String datotekaBase64 = Procedure.kodirajPdf(file.getPath());

                // The attachment row is keyed by the original VRPROM (US stays US) and PROMETID,
                // with RBR 3.
                UnosFrame.dodajUslov("VRSTA", (vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM")));
                UnosFrame.dodajUslov("PROMETID", cursorEFakt.getIntAtCol("PROMETID"));
                UnosFrame.dodajUslov("RBR", 3);
                // NAZIV is the nazivPriloga text. Every run for the same document stores the same
                // name, and the name later becomes the AdditionalDocumentReference ID.
                UnosFrame.dodajUpis("NAZIV", nazivPriloga);

                UnosFrame.dodajUpis("PDF", datotekaBase64);
                // The three conditions and two values added just above go with this insertTab,
                // following the pattern of every UnosFrame use in this method. Each run with an
                // attachment adds another row under the same VRSTA and PROMETID, and the lookup
                // below embeds all of them. The service error TooManyAttachments is mapped further
                // down.
                UnosFrame.insertTab((Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt_prilog");
            }
            ArrayList<Object> paramsImaPrilog = new ArrayList<>();

            // This key keeps US for US documents, matching the attachment insert above. The rows
            // written there are therefore the ones found here.
            paramsImaPrilog.add(vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM"));

            paramsImaPrilog.add(cursorEFakt.getIntAtCol("PROMETID"));

            // Every row under this key becomes one AdditionalDocumentReference with the PDF
            // inline, including rows written by earlier runs.
            String sqlImaPrilog = "SELECT * FROM "
                    + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "")
                    + "promet_efakt_prilog WHERE vrsta=? AND prometid=?";
            CursorTableModel ctmImaPrilog = DataCollector.vratiKursorZa(sqlImaPrilog, paramsImaPrilog);

            // aValuta is used without checks as the currencyID of every amount and as
            // DocumentCurrencyCode. An empty value is written as an empty attribute and element.
            String oznakaValute = aValuta;

            Vector<String> kolone = new Vector<>();
            kolone.add("ID");
            kolone.add("OSNOVICA");
            kolone.add("POREZ");
            kolone.add("PROCENAT");

            // cursorEfaktPorez gets one row per distinct PDV text. Its columns are the header
            // PROMETID as ID, then the signed base, tax and rate. It feeds the per-rate
            // TaxSubtotal elements and the rebuilt header tax total near the end.
            CursorTableModel cursorEfaktPorez = new CursorTableModel(kolone);

            Vector<Object> key_dokument_procenti = new Vector<>();
            HashMap<String, Double> sumRedProcenatPoDokumentuITarifamaMap = new HashMap<>();
            HashMap<String, Double> sumRedOsnovicaPoDokumentuITarifamaMap = new HashMap<>();
            HashMap<String, Double> sumRedPorezPoDokumentuITarifamaMap = new HashMap<>();
            // zbirStavkiOsnovice becomes LineExtensionAmount and TaxExclusiveAmount.
            // zbirStavkiIznosaPoreza is used unrounded by the prepayment block and is later
            // replaced by the sum of the rounded per-rate taxes. Code placed between the two uses
            // sees different values.
            double zbirStavkiIznosaPoreza = 0, zbirStavkiOsnovice = 0;
            // Stays 0 on any call without aKonacna. PrepaidAmount is then 0.00, and PayableAmount
            // equals TaxInclusiveAmount, since both round the same sum.
            double zbirAvansneUplate = 0;
            // When aKonacna is set, AV rows are the advance documents and are left out of the line
            // sums; they are summed separately further down.
            for (int i = 0; i < cursorEFakt.getRowCount(); i++) {

                // The test reduces to this: count the row unless aKonacna is set and the row is
                // AV. Without aKonacna every row counts, AV rows included, and they are summed
                // with the *_PREDRACUN columns ignored.
                if (!aKonacna || aKonacna && !cursorEFakt.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV")) {

                    // Lines are grouped by the text of their PDV rate. The Vector keeps first-seen
                    // order, which becomes the order of the TaxSubtotal elements.
                    String keySumiDDokTarifa = cursorEFakt.getStringAtCol(i, "PDV");
                    if (!key_dokument_procenti.contains(keySumiDDokTarifa)) {
                        key_dokument_procenti.add(keySumiDDokTarifa);

                    }

                    // The base is IZNMALD minus IZNOSRAB, signed by koef. Example: two 20% rows of
                    // 100/20 and 50/10 and one 10% row of 30/3 give subtotals of 150/30 and 30/3.
                    double osnovicaw = sumRedOsnovicaPoDokumentuITarifamaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                            + ((cursorEFakt.getDoubleAtCol(i, "IZNMALD")
                            - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB")) * koef
                            );
                    sumRedOsnovicaPoDokumentuITarifamaMap.put(keySumiDDokTarifa, osnovicaw);

                    double porezw = sumRedPorezPoDokumentuITarifamaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                            + (cursorEFakt.getDoubleAtCol(i, "IZPDV") * koef
                            );
                    sumRedPorezPoDokumentuITarifamaMap.put(keySumiDDokTarifa, porezw);

                    // Every row under a key shares this rate because the key is that rate, so
                    // keeping the last row's value changes nothing.
                    double procenatw = cursorEFakt.getDoubleAtCol(i, "PDV");
                    sumRedProcenatPoDokumentuITarifamaMap.put(keySumiDDokTarifa, procenatw);
                    zbirStavkiIznosaPoreza += cursorEFakt.getDoubleAtCol(i, "IZPDV") * koef;
                    zbirStavkiOsnovice += (cursorEFakt.getDoubleAtCol(i, "IZNMALD")
                            - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB")) * koef;
                }
            }

            // Walks the rate keys in first-seen order and copies each key's three map entries into
            // one cursorEfaktPorez row. The maps themselves stay in use, because the ReducedTotals
            // loop of a final invoice subtracts advances from them rate by rate.
            Iterator<Object> iterator = key_dokument_procenti.iterator();
            while (iterator.hasNext()) {
                String keySumiD = iterator.next().toString();
                SystemOut.println("dokument_procenti keySumiD = " + keySumiD);
                Vector<Object> red = new Vector<>();
                // Every row gets the same header PROMETID as ID. The error path near the end logs
                // the ID of the first of these rows as odgovor.
                red.add(cursorEFakt.getStringAtCol("PROMETID"));

                red.add(sumRedOsnovicaPoDokumentuITarifamaMap.get(keySumiD));
                red.add(sumRedPorezPoDokumentuITarifamaMap.get(keySumiD));
                red.add(sumRedProcenatPoDokumentuITarifamaMap.get(keySumiD));

                cursorEfaktPorez.addRow(red);
            }

            Vector<String> kolonePdvOslobodjenja = new Vector<>();
            kolonePdvOslobodjenja.add("PDV_KLJUC");
            kolonePdvOslobodjenja.add("PDV_KATEGORIJA");
            kolonePdvOslobodjenja.add("OSNOVICA");
            kolonePdvOslobodjenja.add("POREZ");
            kolonePdvOslobodjenja.add("PROCENAT");

            CursorTableModel cursorEfaktpdvOslobodjenje = new CursorTableModel(kolonePdvOslobodjenja);

            // Exemption grouping is switched on only by a non-blank PDV_KLJUC on the first row.
            // Once on, every row is grouped by its own PDV_KLJUC, and rows with a blank key form
            // one group of their own. When this table has rows, its subtotals replace the per-rate
            // ones in TaxTotal, and DescriptionCode is left out of InvoicePeriod.
            if (cursorEFakt.getStringAtCol("PDV_KLJUC").trim().length() > 0) {
                // kolonaKljuc maps each key to itself. kolonaKategorija keeps the PDV_KATEGORIJA
                // of the last row seen with that key, so if rows share a key but differ in
                // category, only the last category is reported for the group.
                HashMap<String, String> kolonaKljuc = new HashMap<>();
                HashMap<String, String> kolonaKategorija = new HashMap<>();
                HashMap<String, Double> sumRedProcenatPoDokumentuITarifamaMapOslobodjenje = new HashMap<>();
                HashMap<String, Double> sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje = new HashMap<>();
                HashMap<String, Double> sumRedPorezPoDokumentuITarifamaMapOslobodjenje = new HashMap<>();

                Vector<Object> pdv_oslobodjenja = new Vector<>();
                // This loop has no AV filter, unlike the per-rate loop above. On a final invoice,
                // advance rows therefore also enter the exemption sums. It covers every row from
                // the first to the last.
                for (int i = 0; i < cursorEFakt.getRowCount(); i++) {

                    String keyPdvOslobodjenjeKljuc = cursorEFakt.getStringAtCol(i, "PDV_KLJUC");

                    if (!pdv_oslobodjenja.contains(keyPdvOslobodjenjeKljuc)) {
                        pdv_oslobodjenja.add(keyPdvOslobodjenjeKljuc);
                    }
                    kolonaKljuc.put(keyPdvOslobodjenjeKljuc, cursorEFakt.getStringAtCol(i, "PDV_KLJUC"));

                    kolonaKategorija.put(keyPdvOslobodjenjeKljuc, cursorEFakt.getStringAtCol(i, "PDV_KATEGORIJA"));


                    if (!key_dokument_procenti.contains(keyPdvOslobodjenjeKljuc)) {
                        key_dokument_procenti.add(keyPdvOslobodjenjeKljuc);
                    }

                    // Uses the same signed base and tax as the per-rate sums, only keyed by
                    // PDV_KLJUC. Example: rows with key K1 of 100/0 and 50/0 and one blank-key row
                    // of 200/40 give groups K1 150/0 and blank 200/40. These become two subtotals
                    // in first-seen order.
                    double osnovicaPdvOslobodjenje = sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje.getOrDefault(keyPdvOslobodjenjeKljuc, 0.0)
                            + ((cursorEFakt.getDoubleAtCol(i, "IZNMALD")
                            - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB")) * koef
                            );

                    sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje.put(keyPdvOslobodjenjeKljuc, osnovicaPdvOslobodjenje);

                    double porezPdvOslobodjenje = sumRedPorezPoDokumentuITarifamaMapOslobodjenje.getOrDefault(keyPdvOslobodjenjeKljuc, 0.0)
                            + (cursorEFakt.getDoubleAtCol(i, "IZPDV") * koef
                            );
                    sumRedPorezPoDokumentuITarifamaMapOslobodjenje.put(keyPdvOslobodjenjeKljuc, porezPdvOslobodjenje);

                    // Rows in one exemption group may carry different rates. The last row's rate
                    // becomes the group's Percent, and the other rates in the group are not
                    // written.
                    double procenatw = cursorEFakt.getDoubleAtCol(i, "PDV");
                    sumRedProcenatPoDokumentuITarifamaMapOslobodjenje.put(keyPdvOslobodjenjeKljuc, procenatw);

                }

                // Rows are added in the order keys were first met, and that becomes the order of
                // the exemption TaxSubtotal elements. Category and totals come from the maps
                // filled above.
                Iterator<Object> iteratorOslobodjenje = pdv_oslobodjenja.iterator();
                while (iteratorOslobodjenje.hasNext()) {
                    String keyiD = iteratorOslobodjenje.next().toString();
                    SystemOut.println("key = " + keyiD);
                    Vector<Object> red = new Vector<>();
                    red.add(kolonaKljuc.get(keyiD));

                    red.add(kolonaKategorija.get(keyiD));

                    red.add(sumRedOsnovicaPoDokumentuITarifamaMapOslobodjenje.get(keyiD));
                    red.add(sumRedPorezPoDokumentuITarifamaMapOslobodjenje.get(keyiD));
                    red.add(sumRedProcenatPoDokumentuITarifamaMapOslobodjenje.get(keyiD));

                    cursorEfaktpdvOslobodjenje.addRow(red);
                }
            }

            // The XML is also written to this temp file, and a zero-length file stops before
            // anything is sent. The text posted to the service comes from a second transform of
            // the same document.
            File temp = File.createTempFile("Efakt_" + cursorEFakt.getStringAtCol("DOk") + "_", ".xml");

            String absolutePath = temp.getAbsolutePath();
            SystemOut.println("Efakt_ " + absolutePath);

            // Every date in the XML goes through this formatter except the InvoicePeriod start and
            // end, which are copied as cursor text. The pattern drops the time of day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            // The builder is only used to create an empty Document. Elements are made with
            // createElement and prefixed names, so each prefix is just part of the name. In the
            // serialized text, the xmlns attributes set on the root are what bind those prefixes.
            DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();

            Document document = documentBuilder.newDocument();

            // The root name and its default namespace must agree: CreditNote with the CreditNote-2
            // namespace when knjizno is set, Invoice with Invoice-2 otherwise.
            Element Invoice = document.createElement((knjizno.trim().length() > 0 ? "CreditNote" : "Invoice"));
            // Every prefix the code uses is declared here. cec, cac and cbc are used for UBL
            // parts, sbt for the SrbDtExt wrapper, and xsd for InvoicedPrepaymentAmmount and
            // ReducedTotals inside that wrapper.
            Invoice.setAttribute("xmlns:cec", "urn:oasis:names:specification:ubl:schema:xsd:CommonExtensionComponents-2");
            Invoice.setAttribute("xmlns:cac", "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2");
            Invoice.setAttribute("xmlns:cbc", "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2");
            Invoice.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            Invoice.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            Invoice.setAttribute("xmlns:sbt", "http://mfin.gov.rs/srbdt/srbdtext");
            if (knjizno.trim().length() > 0) {
                Invoice.setAttribute("xmlns", "urn:oasis:names:specification:ubl:schema:xsd:CreditNote-2");
            } else {
                Invoice.setAttribute("xmlns", "urn:oasis:names:specification:ubl:schema:xsd:Invoice-2");
            }
            // UBL schemas declare the root's children as a sequence. The order of the appends from
            // here on is the element order the receiver validates; moving an append moves the
            // element.
            document.appendChild(Invoice);
            // ctmdIdDok is created outside the aKonacna block because the BillingReference loop
            // further down also reads it. Without aKonacna it stays empty, and that loop is
            // skipped anyway.
            kolone = new Vector<>();
            kolone.add("ID");
            kolone.add("DPO");
            CursorTableModel ctmdIdDok = new CursorTableModel(kolone);

            // On a final invoice, advance rows are summed three ways into the same maps: per
            // advance document id, per id~rate, and per rate text. The keys do not collide,
            // because document ids contain "-" and "/", id~rate keys contain "~", and rate keys
            // are the bare rate text.
            if (aKonacna) {

                kolone = new Vector<>();
                kolone.add("ID");
                kolone.add("OSNOVICA");
                kolone.add("POREZ");
                kolone.add("PROCENAT");
                CursorTableModel ctmTarifeDokumenti = new CursorTableModel(kolone);
                // key_dokumenti lists advance document ids, key_dokumenti_procenti lists id~rate
                // keys, and key_procenti lists bare rate texts. Each keeps first-seen order, which
                // becomes the order of the matching XML entries.
                Vector key_dokumenti = new Vector();
                Vector key_dokumenti_procenti = new Vector();
                Vector key_procenti = new Vector();
                HashMap<String, Double> sumRedProcenatAvansDokTarifaMap = new HashMap<>();
                HashMap<String, Double> sumRedOsnovicaAvansDokTarifaMap = new HashMap<>();
                HashMap<String, Double> sumRedPorezDokAvansTarifaMap = new HashMap<>();
                // Sums the advance tax only. It is subtracted from the unrounded line tax for the
                // ReducedTotals TaxAmount.
                double ukupanPorezAvansi = 0.0;

                for (int i = 0; i < cursorEFakt.getRowCount(); i++) {

                    if (cursorEFakt.getStringAtCol(i, "VRPROM").equalsIgnoreCase("AV")) {
                        String id = "";
                        if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                            // The advance document id is built from SIFRAS, AV, DOK and the year
                            // digits, e.g. "12-AV-7/25". Outside FAKT the OPIS column supplies the
                            // number. The year is the same index-8 slice of DPO that godinaBroj
                            // uses by default.
                            id = cursorEFakt.getIntAtCol(i, "SIFRAS") + "-" + cursorEFakt.getStringAtCol(i, "VRPROM") + "-" + cursorEFakt.getIntAtCol(i, "DOK") + "/" + Util.formatDate(cursorEFakt.getDateAtCol(i, "DPO")).substring(8);
                        } else {
                            // With OPIS as the number, rows of one advance document must share
                            // OPIS. Otherwise they split into separate ids, each with its own
                            // InvoicedPrepaymentAmmount and BillingReference.
                            id = cursorEFakt.getIntAtCol(i, "SIFRAS") + "-" + cursorEFakt.getStringAtCol(i, "VRPROM") + "-" + cursorEFakt.getIntAtCol(i, "OPIS") + "/" + Util.formatDate(cursorEFakt.getDateAtCol(i, "DPO")).substring(8);
                        }

                        // ctmdIdDok holds each advance document once, with its DPO. It drives both
                        // the InvoicedPrepaymentAmmount entries and the BillingReference list
                        // further down.
                        if (!key_dokumenti.contains(id)) {
                            key_dokumenti.add(id);

                            Vector<Object> red = new Vector<>();
                            red.add(id);
                            red.add(cursorEFakt.getDateAtCol(i, "DPO"));
                            ctmdIdDok.addRow(red);
                        }

                        String keySumiDDokTarifa = id;

                        // The *_PREDRACUN base and tax are summed without koef. Example: one
                        // advance row with base 400, discount 0 and tax 80 adds 400 and 80 under
                        // "12-AV-7/25". The same amounts are added again below under the id~rate
                        // key and the bare rate key.
                        double osnovicaw = sumRedOsnovicaAvansDokTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                                + (cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN")
                                - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN")
                                );
                        sumRedOsnovicaAvansDokTarifaMap.put(keySumiDDokTarifa, osnovicaw);

                        double porezw = sumRedPorezDokAvansTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                                + (cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN")
                                );
                        sumRedPorezDokAvansTarifaMap.put(keySumiDDokTarifa, porezw);

                        // Example key "12-AV-7/25~20.0". The part before "~" is cut off again
                        // below to find which document a rate row belongs to.
                        keySumiDDokTarifa = id + "~" + cursorEFakt.getDoubleAtCol(i, "PDV");
                        if (!key_dokumenti_procenti.contains(keySumiDDokTarifa)) {
                            key_dokumenti_procenti.add(keySumiDDokTarifa);

                        }

                        osnovicaw = sumRedOsnovicaAvansDokTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                                + (cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN")
                                - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN")
                                );
                        sumRedOsnovicaAvansDokTarifaMap.put(keySumiDDokTarifa, osnovicaw);

                        porezw = sumRedPorezDokAvansTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                                + (cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN")
                                );
                        sumRedPorezDokAvansTarifaMap.put(keySumiDDokTarifa, porezw);

                        double procenatw = cursorEFakt.getDoubleAtCol(i, "PDV");
                        sumRedProcenatAvansDokTarifaMap.put(keySumiDDokTarifa, procenatw);
                        // This uses the same PDV text as the line maps. That shared key is what
                        // lets the ReducedTotals loop subtract advance sums from line sums rate by
                        // rate.
                        keySumiDDokTarifa = cursorEFakt.getStringAtCol(i, "PDV");
                        if (!key_procenti.contains(keySumiDDokTarifa)) {
                            key_procenti.add(keySumiDDokTarifa);

                        }

                        osnovicaw = sumRedOsnovicaAvansDokTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                                + (cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN")
                                - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN")
                                );
                        sumRedOsnovicaAvansDokTarifaMap.put(keySumiDDokTarifa, osnovicaw);

                        porezw = sumRedPorezDokAvansTarifaMap.getOrDefault(keySumiDDokTarifa, 0.0)
                                + (cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN")
                                );
                        sumRedPorezDokAvansTarifaMap.put(keySumiDDokTarifa, porezw);

                        procenatw = cursorEFakt.getDoubleAtCol(i, "PDV");
                        sumRedProcenatAvansDokTarifaMap.put(keySumiDDokTarifa, procenatw);

                        // A gross advance is base minus discount plus tax, from the *_PREDRACUN
                        // columns. It is subtracted from PayableAmount and reported as
                        // PrepaidAmount.
                        zbirAvansneUplate += cursorEFakt.getDoubleAtCol(i, "IZNMALD_PREDRACUN") - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB_PREDRACUN") + cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN");

                        ukupanPorezAvansi += cursorEFakt.getDoubleAtCol(i, "IZPDV_PREDRACUN");
                    }

                }
                // Each id~rate key becomes one ctmTarifeDokumenti row whose ID is the text before
                // "~". That row can then be matched to a ctmdIdDok row by plain string comparison.
                // Example: "12-AV-7/25~20.0" gives ID "12-AV-7/25".
                Iterator<Object> iteratorDokumenti = key_dokumenti_procenti.iterator();
                while (iteratorDokumenti.hasNext()) {
                    String keySumiD = iteratorDokumenti.next().toString();
                    SystemOut.println("keySumiD = " + keySumiD);
                    SystemOut.println("keySumiD = " + keySumiD.substring(0, keySumiD.indexOf("~")));

                    Vector<Object> red = new Vector<>();
                    red.add(keySumiD.substring(0, keySumiD.indexOf("~")));
                    red.add(sumRedOsnovicaAvansDokTarifaMap.get(keySumiD));
                    red.add(sumRedPorezDokAvansTarifaMap.get(keySumiD));
                    red.add(sumRedProcenatAvansDokTarifaMap.get(keySumiD));

                    ctmTarifeDokumenti.addRow(red);

                }

                // The extension nests as UBLExtensions, UBLExtension, ExtensionContent and
                // sbt:SrbDtExt. SrbDtExt holds one InvoicedPrepaymentAmmount per advance document,
                // followed by one ReducedTotals.
                Element UBLExtensions = document.createElement("cec:UBLExtensions");

                Element UBLExtension = document.createElement("cec:UBLExtension");
                UBLExtensions.appendChild(UBLExtension);

                Element ExtensionContent = document.createElement("cec:ExtensionContent");
                UBLExtension.appendChild(ExtensionContent);
                Element SrbDtExt = document.createElement("sbt:SrbDtExt");
                ExtensionContent.appendChild(SrbDtExt);

                for (int i = 0; i < ctmdIdDok.getRowCount(); i++) {
                    Element InvoicedPrepaymentAmmount = document.createElement("xsd:InvoicedPrepaymentAmmount");
                    SrbDtExt.appendChild(InvoicedPrepaymentAmmount);

                    Element ID = document.createElement("cbc:ID");
                    // In FAKT the header OTPREM is appended to the id here. It is not added to the
                    // BillingReference ids built from the same ctmdIdDok rows, so the two ids
                    // differ when OTPREM is set.
                    ID.appendChild(document.createTextNode(ctmdIdDok.getStringAtCol(i, "ID") + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? cursorEFakt.getStringAtCol("OTPREM") : "")));
                    InvoicedPrepaymentAmmount.appendChild(ID);

                    Element TaxTotal = document.createElement("cac:TaxTotal");
                    Element TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    // The per-document tax total comes from the entry keyed by the bare document
                    // id.
                    TaxAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(sumRedPorezDokAvansTarifaMap.get(ctmdIdDok.getStringAtCol(i, "ID")), 2), "##0.00") + ""));
                    TaxTotal.appendChild(TaxAmount);
                    // Only the id~rate rows of this document become its TaxSubtotal entries.
                    for (int j = 0; j < ctmTarifeDokumenti.getRowCount(); j++) {

                        if (ctmTarifeDokumenti.getStringAtCol(j, "ID").equalsIgnoreCase(ctmdIdDok.getStringAtCol(i, "ID"))) {

                            double osnovicaPoTarifi = NumberUtil.round(ctmTarifeDokumenti.getDoubleAtCol(j, "OSNOVICA"), 2);

                            double iznosPorezaPoTarifi = NumberUtil.round(ctmTarifeDokumenti.getDoubleAtCol(j, "POREZ"), 2);

                            // Percent is written here with plain double-to-text conversion, e.g.
                            // "20.0". ReducedTotals formats the same rate as "20.00".
                            double procenatPorezaPoTarifi = NumberUtil.round(ctmTarifeDokumenti.getDoubleAtCol(j, "PROCENAT"), 2);

                            Element TaxSubtotal = document.createElement("cac:TaxSubtotal");
                            Element TaxableAmount = document.createElement("cbc:TaxableAmount");

                            TaxableAmount.setAttribute("currencyID", oznakaValute);
                            TaxableAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00") + ""));

                            TaxSubtotal.appendChild(TaxableAmount);

                            TaxAmount = document.createElement("cbc:TaxAmount");
                            TaxAmount.setAttribute("currencyID", oznakaValute);
                            TaxAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00") + ""));
                            TaxSubtotal.appendChild(TaxAmount);

                            Element TaxCategory = document.createElement("cac:TaxCategory");

                            ID = document.createElement("cbc:ID");
                            // Every advance subtotal is written with category S, whatever its
                            // rate.
                            ID.appendChild(document.createTextNode("S"));
                            TaxCategory.appendChild(ID);

                            Element Percent = document.createElement("cbc:Percent");
                            Percent.appendChild(document.createTextNode(procenatPorezaPoTarifi + ""));
                            TaxCategory.appendChild(Percent);

                            Element TaxScheme = document.createElement("cac:TaxScheme");
                            ID = document.createElement("cbc:ID");
                            ID.appendChild(document.createTextNode("VAT"));
                            TaxScheme.appendChild(ID);
                            TaxCategory.appendChild(TaxScheme);

                            TaxSubtotal.appendChild(TaxCategory);

                            TaxTotal.appendChild(TaxSubtotal);
                        }
                    }
                    InvoicedPrepaymentAmmount.appendChild(TaxTotal);
                }
                Element ReducedTotals = document.createElement("xsd:ReducedTotals");
                SrbDtExt.appendChild(ReducedTotals);

                // This one TaxTotal node is appended to ReducedTotals on every pass of the loop
                // below. A DOM append of a node already in the tree moves it, so it appears once,
                // before LegalMonetaryTotal. With no advance rates it is never appended at all.
                Element TaxTotal = document.createElement("cac:TaxTotal");
                Element TaxAmount = document.createElement("cbc:TaxAmount");
                TaxAmount.setAttribute("currencyID", oznakaValute);
                // This uses the unrounded line-tax sum, because the rounded recomputation further
                // down has not run yet. Moving that recomputation above this block changes this
                // figure.
                TaxAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round((zbirStavkiIznosaPoreza - ukupanPorezAvansi), 2), "##0.00") + ""));
                TaxTotal.appendChild(TaxAmount);
                Iterator<Object> iteratorPercent = key_procenti.iterator();
                while (iteratorPercent.hasNext()) {
                    String keySumiD = iteratorPercent.next().toString();
                    SystemOut.println(" procenti keySumiD = " + keySumiD);
                    // Each rate's reduced total is invoice lines minus advances. Lines at 20% with
                    // base 1000 and tax 200, less an advance of base 400 and tax 80, give 600.00
                    // and 120.00. The advance map always holds the rate key here, since
                    // key_procenti has only rates seen on advance rows. The line map may lack it,
                    // hence getOrDefault.
                    double osnovicaPoTarifi = NumberUtil.round(sumRedOsnovicaPoDokumentuITarifamaMap.getOrDefault(keySumiD, 0.0) - sumRedOsnovicaAvansDokTarifaMap.get(keySumiD), 2);
                    double iznosPorezaPoTarifi = NumberUtil.round(sumRedPorezPoDokumentuITarifamaMap.getOrDefault(keySumiD, 0.0) - sumRedPorezDokAvansTarifaMap.get(keySumiD), 2);
                    double procenatPorezaPoTarifi = NumberUtil.round(sumRedProcenatAvansDokTarifaMap.get(keySumiD), 2);
                    SystemOut.println("keySumiD = " + keySumiD);
                    Element TaxSubtotal = document.createElement("cac:TaxSubtotal");
                    Element TaxableAmount = document.createElement("cbc:TaxableAmount");

                    TaxableAmount.setAttribute("currencyID", oznakaValute);
                    TaxableAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00") + ""));

                    TaxSubtotal.appendChild(TaxableAmount);

                    TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    TaxAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00") + ""));
                    TaxSubtotal.appendChild(TaxAmount);

                    Element TaxCategory = document.createElement("cac:TaxCategory");

                    Element ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("S"));
                    TaxCategory.appendChild(ID);

                    Element Percent = document.createElement("cbc:Percent");
                    Percent.appendChild(document.createTextNode(NumberUtil.formatNumber(procenatPorezaPoTarifi, "##0.00") + ""));

                    TaxCategory.appendChild(Percent);

                    Element TaxScheme = document.createElement("cac:TaxScheme");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("VAT"));
                    TaxScheme.appendChild(ID);
                    TaxCategory.appendChild(TaxScheme);

                    TaxSubtotal.appendChild(TaxCategory);

                    TaxTotal.appendChild(TaxSubtotal);
                    ReducedTotals.appendChild(TaxTotal);

                }

                // The reduced LegalMonetaryTotal carries only TaxExclusiveAmount,
                // TaxInclusiveAmount and PayableAmount, all built from the unreduced line sums.
                // Advances affect only PayableAmount here.
                Element LegalMonetaryTotal = document.createElement("cac:LegalMonetaryTotal");

                Element TaxExclusiveAmount = document.createElement("cbc:TaxExclusiveAmount");
                TaxExclusiveAmount.setAttribute("currencyID", oznakaValute);
                // zbirStavkiOsnovice excludes AV rows at this point, because the line loop skipped
                // them under aKonacna.
                TaxExclusiveAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice, 2), "##0.00") + ""));
                LegalMonetaryTotal.appendChild(TaxExclusiveAmount);

                Element TaxInclusiveAmount = document.createElement("cbc:TaxInclusiveAmount");
                TaxInclusiveAmount.setAttribute("currencyID", oznakaValute);
                TaxInclusiveAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice + zbirStavkiIznosaPoreza, 2), "##0.00") + ""));
                LegalMonetaryTotal.appendChild(TaxInclusiveAmount);

                Element PayableAmount = document.createElement("cbc:PayableAmount");
                PayableAmount.setAttribute("currencyID", oznakaValute);
                // Example: base 1000, tax 200 and advances 480 gross give PayableAmount 720.00.
                PayableAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice + zbirStavkiIznosaPoreza - zbirAvansneUplate, 2), "##0.00") + ""));
                LegalMonetaryTotal.appendChild(PayableAmount);

                SystemOut.println("zbirStavkiOsnovice " + zbirStavkiOsnovice);

                SystemOut.println("zbirStavkiIznosaPoreza " + zbirStavkiIznosaPoreza);
                SystemOut.println("zbirAvansneUplate " + zbirAvansneUplate);
                SystemOut.println("PayableAmount " + (zbirStavkiOsnovice + zbirStavkiIznosaPoreza - zbirAvansneUplate));

                ReducedTotals.appendChild(LegalMonetaryTotal);
                // Appended before CustomizationID so that UBLExtensions is the first child of the
                // root.
                Invoice.appendChild(UBLExtensions);

            }
            // CustomizationID is written for every document type with the same fixed URN, directly
            // after the optional extensions.
            Element CustomizationID = document.createElement("cbc:CustomizationID");
            CustomizationID.appendChild(document.createTextNode("urn:cen.eu:en16931:2017#compliant#urn:mfin.gov.rs:srbdt:2021"));
            Invoice.appendChild(CustomizationID);

            // brojDokumenta is the header DOK. The attachment name, PaymentID and despatch number
            // read DOK from the cursor again rather than using this variable.
            int brojDokumenta = cursorEFakt.getIntAtCol("DOK");
            Element ID = document.createElement("cbc:ID");
            // Document number is SIFRAS-VRPROM-DOK/godinaBroj plus the rejection suffix; US
            // documents keep US here, e.g. "12-US-345/25".
            ID.appendChild(document.createTextNode(cursorEFakt.getIntAtCol("SIFRAS") + "-" + (vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM")) + "-" + brojDokumenta + "/" + godinaBroj + (brojacOdbijenihFaktura == 0 ? "" : "-" + brojacOdbijenihFaktura)));

            Invoice.appendChild(ID);

            // formatter keeps only the date part of the database clock value, so the time of day
            // read with the request id is dropped from IssueDate.
            String sqlDatumEfakture = formatter.format(datumEFakt);
            Element IssueDate = document.createElement("cbc:IssueDate");
            IssueDate.appendChild(document.createTextNode(sqlDatumEfakture));
            Invoice.appendChild(IssueDate);

            // Only invoices carry DueDate.
            if (knjizno.trim().length() == 0) {
                // VALUTA is read only here, and only for invoices; credit documents never consult
                // it.
                String sqlDatumValute = formatter.format(cursorEFakt.getDateAtCol("VALUTA"));
                Element DueDate = document.createElement("cbc:DueDate");
                DueDate.appendChild(document.createTextNode(sqlDatumValute));
                Invoice.appendChild(DueDate);
            }
            // Credit documents take knjizno as their type code; otherwise AV gives 386 and
            // everything else 380. KZ overrides all of these with 383, even when knjizno is set.
            String tipFakture = knjizno.trim().length() > 0 ? knjizno : ((cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV") ? "386" : "380"));
            if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ")) {
                tipFakture = "383";
            }

            // The element name follows knjizno just like the root. A CreditNote therefore always
            // carries CreditNoteTypeCode and an Invoice carries InvoiceTypeCode, whichever code
            // tipFakture holds.
            Element InvoiceTypeCode = document.createElement(knjizno.trim().length() > 0 ? "cbc:CreditNoteTypeCode" : "cbc:InvoiceTypeCode");
            InvoiceTypeCode.appendChild(document.createTextNode(tipFakture));
            Invoice.appendChild(InvoiceTypeCode);

            // For hermes, a non-blank ISTOVAR always produces a Note, even with a blank aNapomena.
            // Example: aNapomena "Hvala" and ISTOVAR "PJ 2" give "Hvala \nPoslovna jedinica PJ 2
            // \n", followed by the unit address, " \n" and the unit place.
            if (Dodatak.hermes()) {
                if (cursorEFakt.getStringAtCol("ISTOVAR").trim().length() > 0) {
                    Element Note = document.createElement("cbc:Note");
                    Note.appendChild(document.createTextNode(aNapomena
                            + " \nPoslovna jedinica " + cursorEFakt.getStringAtCol("ISTOVAR")
                            + " \n" + cursorEFakt.getStringAtCol("ADRESAJEDINICE")
                            + " \n" + cursorEFakt.getStringAtCol("MESTOJEDINICE")
                    ));
                    Invoice.appendChild(Note);
                } else if (aNapomena.trim().length() > 0) {
                    Element Note = document.createElement("cbc:Note");
                    Note.appendChild(document.createTextNode(aNapomena));
                    Invoice.appendChild(Note);
                }
            } else {
                if (aNapomena.trim().length() > 0) {
                    Element Note = document.createElement("cbc:Note");
                    Note.appendChild(document.createTextNode(aNapomena));
                    Invoice.appendChild(Note);
                }
            }

            Element DocumentCurrencyCode = document.createElement("cbc:DocumentCurrencyCode");
            DocumentCurrencyCode.appendChild(document.createTextNode(oznakaValute));
            Invoice.appendChild(DocumentCurrencyCode);

            // koIzPredracuna here still reflects only the caller's knjizno, because the predrac_ko
            // query that can set it runs after this test. For this buyer code the header RACUN
            // becomes the BuyerReference text.
            if (Dodatak.piramida() && koIzPredracuna && cursorEFakt.getIntAtCol("SIFRAK") == 9255) {
                Element BuyerReference = document.createElement("cbc:BuyerReference");
                BuyerReference.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("RACUN")));
                Invoice.appendChild(BuyerReference);
            }

            // For these three buyer codes ciklonizacija writes a fixed BuyerReference. Both
            // BuyerReference tests can pass only when piramida and ciklonizacija are both on, and
            // then two elements are written.
            if (Dodatak.ciklonizacija() && (cursorEFakt.getIntAtCol("SIFRAK") == 2040100 || cursorEFakt.getIntAtCol("SIFRAK") == 2040101
                    || cursorEFakt.getIntAtCol("SIFRAK") == 2040102)) {
                Element BuyerReference = document.createElement("cbc:BuyerReference");
                BuyerReference.appendChild(document.createTextNode("100030"));
                Invoice.appendChild(BuyerReference);
            }

            // The placeholders are S.ID, K.VRPROM, K.DOK and K.GODINA, in that order. For a US
            // document VRPROM is IZ at this point, so predrac_ko rows stored under IZ are the ones
            // found.
            ArrayList<Object> paramsKOPredracun = new ArrayList<>();
            paramsKOPredracun.add(cursorEFakt.getIntAtCol("SKLAID"));
            paramsKOPredracun.add(cursorEFakt.getStringAtCol("VRPROM"));
            paramsKOPredracun.add(cursorEFakt.getIntAtCol("DOK"));
            paramsKOPredracun.add(Procedure.godina_preduzeca);

            // The WHERE test on S.ID keeps only predrac_ko rows whose skla row exists, despite the
            // outer join.
            String sqlKOPredracun = "SELECT K.RED, K.RACUN, K.DATUM, K.DATUMOD, K.DATUMDO FROM predrac_ko AS K LEFT OUTER JOIN skla AS S ON K.SKLAID=S.ID WHERE S.ID=? AND K.VRPROM=? AND K.DOK=? AND K.GODINA=?";

            CursorTableModel cursorKoPredracun = DataCollector.vratiKursorZa(sqlKOPredracun, paramsKOPredracun);
            // Any predrac_ko row makes koIzPredracuna true. That enables the credit-type
            // BillingReference block below and changes the table used for the SALESINVOICEID
            // update.
            if (cursorKoPredracun.getRowCount() != 0) {
                koIzPredracuna = true;
            }
            // The value is "0" for credit documents; otherwise AV gives 432, KZ gives 3 and all
            // others 35. It is written as the InvoicePeriod DescriptionCode.
            String tipPoreskeObaveze = knjizno.trim().length() > 0 ? "0"
                    : (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV") ? "432" : (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ") ? "3" : "35"));
            // InvoicePeriod is created for every document. It ends up holding StartDate and
            // EndDate, DescriptionCode, both, or nothing.
            Element InvoicePeriod = document.createElement("cac:InvoicePeriod");
            // Start and end dates are copied only for KO and all-negative IZ when predrac_ko has
            // DATUMOD. They are written as the cursor renders them as text, not through formatter.
            if ((cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO") || (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && negativan))) {
                if (cursorKoPredracun.getRowCount() != 0) {
                    // Only the first predrac_ko row supplies the period dates, even when several
                    // rows exist.
                    if (cursorKoPredracun.getDateAtCol("DATUMOD") != null) {
                        Element StartDate = document.createElement("cbc:StartDate");
                        StartDate.appendChild(document.createTextNode(cursorKoPredracun.getStringAtCol("DATUMOD")));
                        InvoicePeriod.appendChild(StartDate);

                        Element EndDate = document.createElement("cbc:EndDate");
                        EndDate.appendChild(document.createTextNode(cursorKoPredracun.getStringAtCol("DATUMDO")));
                        InvoicePeriod.appendChild(EndDate);
                    }
                }
            }

            Element DescriptionCode = document.createElement("cbc:DescriptionCode");
            DescriptionCode.appendChild(document.createTextNode(tipPoreskeObaveze));
            // When exemption subtotals exist, DescriptionCode is left out. InvoicePeriod is
            // appended either way, possibly empty.
            if (cursorEfaktpdvOslobodjenje.getRowCount() == 0) {
                InvoicePeriod.appendChild(DescriptionCode);
            }

            Invoice.appendChild(InvoicePeriod);

            // OrderReference goes only on non-final ROBNO documents with RACUN set. Piramida KO
            // documents for buyer codes 9255 and 5075 are excluded.
            if (!aKonacna && Opcije.aplikacija.equalsIgnoreCase("ROBNO") && cursorEFakt.getStringAtCol("RACUN").trim().length() > 0
                    && (!Dodatak.piramida() || !(cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO")
                    && (cursorEFakt.getIntAtCol("SIFRAK") == 9255 || cursorEFakt.getIntAtCol("SIFRAK") == 5075)))) {
                Element OrderReference = document.createElement("cac:OrderReference");
                ID = document.createElement("cbc:ID");
                ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("RACUN")));
                OrderReference.appendChild(ID);
                Invoice.appendChild(OrderReference);
            }

            // Several blocks below can each add BillingReference elements. They appear in the
            // output in block order.
            if ((cursorKoPredracun.getRowCount() != 0) && cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ")) {

                // KZ documents with predrac_ko rows reference each row's RACUN and DATUM, but only
                // when the first row's DATUM is set. The later predrac_ko block does not list KZ,
                // so this is their only predrac_ko reference.
                if (cursorKoPredracun.getDateAtCol("DATUM") != null) {

                    for (int i = 0; i < cursorKoPredracun.getRowCount(); i++) {

                        Element BillingReference = document.createElement("cac:BillingReference");

                        Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");

                        Element IDReference = document.createElement("cbc:ID");
                        IDReference.appendChild(document.createTextNode(cursorKoPredracun.getStringAtCol(i, "RACUN")));
                        InvoiceDocumentReference.appendChild(IDReference);

                        Element IssueDateReference = document.createElement("cbc:IssueDate");
                        IssueDateReference.appendChild(document.createTextNode(formatter.format(cursorKoPredracun.getDateAtCol(i, "DATUM"))));
                        InvoiceDocumentReference.appendChild(IssueDateReference);
                        BillingReference.appendChild(InvoiceDocumentReference);

                        Invoice.appendChild(BillingReference);
                    }
                }
            }
            // For form faktko KZ documents, each cursor row adds one reference from BROJ_FAKTURE
            // and DATUM_FAKTURE, so rows sharing an invoice number repeat it.
            if (forma.equalsIgnoreCase("faktko") && cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ")) {

                for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                    Element BillingReference = document.createElement("cac:BillingReference");

                    Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");

                    Element IDReference = document.createElement("cbc:ID");
                    IDReference.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "BROJ_FAKTURE")));
                    InvoiceDocumentReference.appendChild(IDReference);

                    Element IssueDateReference = document.createElement("cbc:IssueDate");
                    IssueDateReference.appendChild(document.createTextNode(formatter.format(cursorEFakt.getDateAtCol(i, "DATUM_FAKTURE"))));
                    InvoiceDocumentReference.appendChild(IssueDateReference);
                    BillingReference.appendChild(InvoiceDocumentReference);

                    Invoice.appendChild(BillingReference);
                }
            }

            // On a final invoice, each advance document is referenced by its id and DPO.
            if (aKonacna) {
                // ctmdIdDok lists each advance id once, so these references follow the first-seen
                // order of the AV rows.
                for (int i = 0; i < ctmdIdDok.getRowCount(); i++) {
                    Element BillingReference = document.createElement("cac:BillingReference");

                    Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");

                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(ctmdIdDok.getStringAtCol(i, "ID")));
                    InvoiceDocumentReference.appendChild(ID);

                    IssueDate = document.createElement("cbc:IssueDate");
                    IssueDate.appendChild(document.createTextNode(formatter.format(ctmdIdDok.getDateAtCol(i, "DPO"))));
                    InvoiceDocumentReference.appendChild(IssueDate);
                    BillingReference.appendChild(InvoiceDocumentReference);

                    Invoice.appendChild(BillingReference);

                }
            }

            // Credit-type documents backed by predrac_ko rows reference each RACUN with its DATUM.
            if (koIzPredracuna && cursorKoPredracun.getRowCount() != 0) {
                if (cursorKoPredracun.getDateAtCol("DATUM") != null) {
                    // This is the same VRPROM set that forces "381" near the top, so only credit
                    // documents reach the loop.
                    if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO")
                            || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("SI")
                            || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("PK")
                            || (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") && negativan)) {

                        for (int i = 0; i < cursorKoPredracun.getRowCount(); i++) {
                            Element BillingReference = document.createElement("cac:BillingReference");

                            Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");

                            Element IDReference = document.createElement("cbc:ID");
                            IDReference.appendChild(document.createTextNode(cursorKoPredracun.getStringAtCol(i, "RACUN")));
                            InvoiceDocumentReference.appendChild(IDReference);

                            Element IssueDateReference = document.createElement("cbc:IssueDate");
                            IssueDateReference.appendChild(document.createTextNode(formatter.format(cursorKoPredracun.getDateAtCol(i, "DATUM"))));
                            InvoiceDocumentReference.appendChild(IssueDateReference);
                            BillingReference.appendChild(InvoiceDocumentReference);

                            Invoice.appendChild(BillingReference);
                        }
                    }
                }
            }

            // Outside bracaLazic, KO credit documents without predrac_ko rows reference the
            // invoices named on their own rows, one per row.
            if (!Dodatak.bracaLazic() && knjizno.trim().length() > 0 && cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KO") && cursorKoPredracun.getRowCount() == 0) {
                for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                    Element BillingReference = document.createElement("cac:BillingReference");

                    Element InvoiceDocumentReference = document.createElement("cac:InvoiceDocumentReference");

                    Element IDReference = document.createElement("cbc:ID");
                    IDReference.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "BROJ_FAKTURE")));
                    InvoiceDocumentReference.appendChild(IDReference);

                    Element IssueDateReference = document.createElement("cbc:IssueDate");
                    IssueDateReference.appendChild(document.createTextNode(formatter.format(cursorEFakt.getDateAtCol(i, "DATUM_FAKTURE"))));
                    InvoiceDocumentReference.appendChild(IssueDateReference);
                    BillingReference.appendChild(InvoiceDocumentReference);

                    Invoice.appendChild(BillingReference);
                }
            }
            // The despatch reference goes only on non-final ROBNO documents that are invoices, or
            // on any non-final piramida ROBNO document. The default number is
            // BROJOTPREMNICE/godinaBroj.
            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") && (Dodatak.piramida() || knjizno.trim().length() == 0) && !aKonacna) {
                Element DespatchDocumentReference = document.createElement("cac:DespatchDocumentReference");

                ID = document.createElement("cbc:ID");
                // Default example: BROJOTPREMNICE 55 and godinaBroj "25" give "55/25". The
                // piramida and trigema rules below may replace it.
                String brojotpremnice = cursorEFakt.getStringAtCol("BROJOTPREMNICE") + "/" + godinaBroj;

                // Piramida invoices prefix SIFRAS, so BROJOTPREMNICE 55 with SIFRAS 3 gives
                // "3-55/25". Piramida credit documents use RACUN instead.
                if (Dodatak.piramida()) {
                    if (knjizno.trim().length() == 0) {
                        brojotpremnice = cursorEFakt.getIntAtCol("SIFRAS") + "-" + cursorEFakt.getStringAtCol("BROJOTPREMNICE") + "/" + godinaBroj;
                    } else {
                        brojotpremnice = cursorEFakt.getStringAtCol("RACUN");
                    }

                }
                // This check runs after the piramida one, so it wins when both apply. TABLICA is
                // used when set; otherwise BROJOTPREMNICE 55, SIFRAS 3 and "25" give "55/3/1-25".
                if (Dodatak.trigema()) {
                    if (cursorEFakt.getStringAtCol("TABLICA").trim().length() > 0) {
                        brojotpremnice = cursorEFakt.getStringAtCol("TABLICA");
                    } else {
                        brojotpremnice = cursorEFakt.getStringAtCol("BROJOTPREMNICE") + "/" + cursorEFakt.getIntAtCol("SIFRAS") + "/1" + "-" + godinaBroj;

                    }

                }
                ID.appendChild(document.createTextNode(brojotpremnice));

                DespatchDocumentReference.appendChild(ID);

                Invoice.appendChild(DespatchDocumentReference);
            }

            // getStringAtCol without a row index reads the same header value on every pass. At
            // most one ContractDocumentReference is added, and only when the header BROJUGOVORA is
            // non-blank.
            for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                if (cursorEFakt.getStringAtCol("BROJUGOVORA").trim().length() > 0) {
                    Element ContractDocumentReference = document.createElement("cac:ContractDocumentReference");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("BROJUGOVORA")));
                    ContractDocumentReference.appendChild(ID);
                    Invoice.appendChild(ContractDocumentReference);
                    break;
                }
            }

            // Each stored row becomes one reference, in the order the query returns them; the
            // query has no ORDER BY.
            if (!ctmImaPrilog.isEmpty()) {
                for (int i = 0; i < ctmImaPrilog.getRowCount(); i++) {
                    Element AdditionalDocumentReference = document.createElement("cac:AdditionalDocumentReference");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(ctmImaPrilog.getStringAtCol(i, "naziv")));

                    Element Attachment = document.createElement("cac:Attachment");
                    Element EmbeddedDocumentBinaryObject = document.createElement("cbc:EmbeddedDocumentBinaryObject");

                    // mimeCode is fixed as application/pdf for every attachment row, whatever was
                    // stored.
                    EmbeddedDocumentBinaryObject.setAttribute("mimeCode", "application/pdf");

                    EmbeddedDocumentBinaryObject.appendChild(document.createTextNode(ctmImaPrilog.getStringAtCol(i, "pdf")));
                    Attachment.appendChild(EmbeddedDocumentBinaryObject);

                    AdditionalDocumentReference.appendChild(ID);
                    AdditionalDocumentReference.appendChild(Attachment);

                    Invoice.appendChild(AdditionalDocumentReference);
                }
            }
            // The supplier block is filled from the static Procedure company fields, not from the
            // cursor. It is the same for every document.
            Element AccountingSupplierParty = document.createElement("cac:AccountingSupplierParty");
            Element Party = document.createElement("cac:Party");
            Element EndpointID = document.createElement("cbc:EndpointID");
            // Both parties' EndpointID use schemeID 9948 with the bare identification number,
            // while PartyTaxScheme CompanyID adds the "RS" prefix.
            EndpointID.setAttribute("schemeID", "9948");
            EndpointID.appendChild(document.createTextNode(Procedure.identbroj_preduzeca));
            Party.appendChild(EndpointID);

            // The supplier GLN goes into PartyIdentification for ROBNO, except for the one buyer
            // IDENTBROJ tested here. For that buyer it goes into the PostalAddress ID with
            // schemeAgencyID 9 instead, so the GLN is never written in both places.
            if (Opcije.aplikacija.equalsIgnoreCase("ROBNO") && !cursorEFakt.getStringAtCol("IDENTBROJ").equalsIgnoreCase("103482850") && Procedure.gln_preduzeca.trim().length() > 0) {
                // The supplier GLN here uses schemeID GLN without schemeAgencyID. The
                // PostalAddress variant below adds schemeAgencyID.
                Element PartyIdentification = document.createElement("cac:PartyIdentification");
                ID = document.createElement("cbc:ID");
                ID.setAttribute("schemeID", "GLN");
                ID.appendChild(document.createTextNode(Procedure.gln_preduzeca));
                PartyIdentification.appendChild(ID);
                Party.appendChild(PartyIdentification);
            }

            // The company name is written both as PartyName and, further down, as
            // RegistrationName.
            Element PartyName = document.createElement("cac:PartyName");
            Element Name = document.createElement("cbc:Name");
            Name.appendChild(document.createTextNode(Procedure.naziv_preduzeca));
            PartyName.appendChild(Name);
            Party.appendChild(PartyName);

            Element PostalAddress = document.createElement("cac:PostalAddress");

            if (cursorEFakt.getStringAtCol("IDENTBROJ").equalsIgnoreCase("103482850") && Procedure.gln_preduzeca.trim().length() > 0) {

                Element PostalAddressID = document.createElement("cbc:ID");
                PostalAddressID.setAttribute("schemeID", "GLN");
                PostalAddressID.setAttribute("schemeAgencyID", "9");
                PostalAddressID.appendChild(document.createTextNode(Procedure.gln_preduzeca));
                PostalAddress.appendChild(PostalAddressID);

            }

            // The supplier address has no PostalZone; the buyer address below adds one from
            // POSTANSKIBROJ.
            Element StreetName = document.createElement("cbc:StreetName");
            StreetName.appendChild(document.createTextNode(Procedure.adresa_preduzeca));
            PostalAddress.appendChild(StreetName);

            Element CityName = document.createElement("cbc:CityName");
            CityName.appendChild(document.createTextNode(Procedure.mjesto_preduzeca));
            PostalAddress.appendChild(CityName);

            Element Country = document.createElement("cac:Country");
            Element IdentificationCode = document.createElement("cbc:IdentificationCode");
            // Country is fixed to RS for the supplier, buyer and delivery addresses alike.
            IdentificationCode.appendChild(document.createTextNode("RS"));
            Country.appendChild(IdentificationCode);
            PostalAddress.appendChild(Country);

            Party.appendChild(PostalAddress);

            Element PartyTaxScheme = document.createElement("cac:PartyTaxScheme");
            Element CompanyID = document.createElement("cbc:CompanyID");
            CompanyID.appendChild(document.createTextNode("RS" + Procedure.identbroj_preduzeca));
            PartyTaxScheme.appendChild(CompanyID);

            Element TaxScheme = document.createElement("cac:TaxScheme");
            Element IDTax = document.createElement("cbc:ID");
            // A company outside the VAT system is written as NO-VAT.
            IDTax.appendChild(document.createTextNode(Procedure.pdv_preduzeca ? "VAT" : "NO-VAT"));
            TaxScheme.appendChild(IDTax);
            PartyTaxScheme.appendChild(TaxScheme);

            Party.appendChild(PartyTaxScheme);

            Element PartyLegalEntity = document.createElement("cac:PartyLegalEntity");

            Element RegistrationName = document.createElement("cbc:RegistrationName");
            RegistrationName.appendChild(document.createTextNode(Procedure.naziv_preduzeca));
            PartyLegalEntity.appendChild(RegistrationName);

            Element CompanyIDlegal = document.createElement("cbc:CompanyID");

            // maticni_preduzeca is written as the legal CompanyID without a prefix, unlike the
            // RS-prefixed tax CompanyID above.
            CompanyIDlegal.appendChild(document.createTextNode(Procedure.maticni_preduzeca));
            PartyLegalEntity.appendChild(CompanyIDlegal);

            Party.appendChild(PartyLegalEntity);

            AccountingSupplierParty.appendChild(Party);
            Invoice.appendChild(AccountingSupplierParty);


            Element AccountingCustomerParty = document.createElement("cac:AccountingCustomerParty");
            Party = document.createElement("cac:Party");

            EndpointID = document.createElement("cbc:EndpointID");
            EndpointID.setAttribute("schemeID", "9948");
            // The buyer EndpointID is the header IDENTBROJ as stored, under the same schemeID as
            // the supplier.
            EndpointID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("IDENTBROJ")));
            Party.appendChild(EndpointID);

            Element PartyIdentification = document.createElement("cac:PartyIdentification");
            ID = document.createElement("cbc:ID");
            // A JBKJS of 5 characters or fewer is used as is (trimmed). A longer one has its sixth
            // character removed: "12345N" gives "JBKJS:12345".
            String jbkjs = "JBKJS:" + (cursorEFakt.getStringAtCol("JBKJS").length() == 5 ? cursorEFakt.getStringAtCol("JBKJS")
                    : (cursorEFakt.getStringAtCol("JBKJS").length() > 5 ? new StringBuilder(cursorEFakt.getStringAtCol("JBKJS")).deleteCharAt(5).toString() : cursorEFakt.getStringAtCol("JBKJS").trim()));

            // crf becomes sendToCir in the request URL. "12345" gives Yes, "12345N" gives No, any
            // other sixth character or a shorter non-blank JBKJS gives Yes, and a blank JBKJS gives No.
            String crf = cursorEFakt.getStringAtCol("JBKJS").length() == 5 ? "Yes"
                    : (cursorEFakt.getStringAtCol("JBKJS").trim().length() > 0
                            ? cursorEFakt.getStringAtCol("JBKJS").length() > 5 && (cursorEFakt.getStringAtCol("JBKJS").charAt(5) + "").equalsIgnoreCase("N") ? "No" : "Yes"
                            : "No");

            // Buyers with a JBKJS are identified by the JBKJS text. All others are identified by
            // the GLNBROJ column under schemeID GLN.
            if (cursorEFakt.getStringAtCol("JBKJS").trim().length() > 0) {
                ID.appendChild(document.createTextNode(
                        cursorEFakt.getStringAtCol("JBKJS").trim().length() > 0 ? jbkjs
                                : cursorEFakt.getStringAtCol("MATICNI")
                ));

            } else {

                // A buyer without JBKJS is identified by GLNBROJ under schemeID GLN.
                // schemeAgencyID 9 is added only for the one IDENTBROJ tested here, which matches
                // the supplier rule above.
                ID.setAttribute("schemeID", "GLN");
                if (cursorEFakt.getStringAtCol("IDENTBROJ").equalsIgnoreCase("103482850")) {
                    ID.setAttribute("schemeAgencyID", "9");
                }
                ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("GLNBROJ")));

            }

            PartyIdentification.appendChild(ID);

            Party.appendChild(PartyIdentification);

            String nazivKomt = cursorEFakt.getStringAtCol("NAZIV_KOMT");

            // For piramida, the buyer name in PartyName and RegistrationName is replaced by
            // DUGINAZIV when komt has a non-blank one.
            if (Dodatak.piramida()) {
                // The two conditions go with the findCol call that follows, which reads DUGINAZIV
                // from komt for this company and buyer code.
                UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                UnosFrame.dodajUslov("SIFRA", cursorEFakt.getIntAtCol("SIFRAK"));
                CursorTableModel rs = UnosFrame.findCol("komt", "DUGINAZIV");
                if (!rs.isEmpty() && rs.getStringAtCol("DUGINAZIV").trim().length() > 0) {
                    nazivKomt = rs.getStringAtCol("DUGINAZIV");
                }

            }

            PartyName = document.createElement("cac:PartyName");
            Name = document.createElement("cbc:Name");
            Name.appendChild(document.createTextNode(nazivKomt));
            PartyName.appendChild(Name);
            Party.appendChild(PartyName);

            PostalAddress = document.createElement("cac:PostalAddress");

            StreetName = document.createElement("cbc:StreetName");
            StreetName.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("ADRESA")));
            PostalAddress.appendChild(StreetName);

            CityName = document.createElement("cbc:CityName");
            CityName.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("MESTO")));
            PostalAddress.appendChild(CityName);

            Element PostalZone = document.createElement("cbc:PostalZone");
            PostalZone.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("POSTANSKIBROJ")));
            PostalAddress.appendChild(PostalZone);

            Country = document.createElement("cac:Country");
            IdentificationCode = document.createElement("cbc:IdentificationCode");
            IdentificationCode.appendChild(document.createTextNode("RS"));
            Country.appendChild(IdentificationCode);
            PostalAddress.appendChild(Country);

            Party.appendChild(PostalAddress);
            PartyTaxScheme = document.createElement("cac:PartyTaxScheme");
            CompanyID = document.createElement("cbc:CompanyID");
            // The buyer tax CompanyID is "RS" followed by IDENTBROJ, e.g. "123" gives "RS123".
            CompanyID.appendChild(document.createTextNode("RS" + cursorEFakt.getStringAtCol("IDENTBROJ")));
            PartyTaxScheme.appendChild(CompanyID);

            TaxScheme = document.createElement("cac:TaxScheme");
            IDTax = document.createElement("cbc:ID");

            IDTax.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("OBVEZNIK").equalsIgnoreCase("obveznik PDV-a") ? "VAT" : "VAT"));

            TaxScheme.appendChild(IDTax);
            PartyTaxScheme.appendChild(TaxScheme);
            Party.appendChild(PartyTaxScheme);

            PartyLegalEntity = document.createElement("cac:PartyLegalEntity");

            RegistrationName = document.createElement("cbc:RegistrationName");
            RegistrationName.appendChild(document.createTextNode(nazivKomt));
            PartyLegalEntity.appendChild(RegistrationName);

            // The buyer CompanyID is omitted when MATICNI is blank.
            if (cursorEFakt.getStringAtCol("MATICNI").trim().length() > 0) {
                CompanyIDlegal = document.createElement("cbc:CompanyID");
                CompanyIDlegal.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("MATICNI")));
                PartyLegalEntity.appendChild(CompanyIDlegal);
            }
            Party.appendChild(PartyLegalEntity);

            AccountingCustomerParty.appendChild(Party);
            Invoice.appendChild(AccountingCustomerParty);


            // DPOR is formatted before the Delivery test, so it is read for every document type,
            // although only IZ and IF invoices use it.
            String sqlDatumDokumenta = formatter.format(cursorEFakt.getDateAtCol("DPOR"));

            // Delivery goes only on invoices of VRPROM IZ or IF, US included since it reads as IZ
            // here. The date comes from DPOR.
            if (knjizno.trim().length() == 0 && (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IZ") || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("IF"))) {
                Element Delivery = document.createElement("cac:Delivery");
                Element ActualDeliveryDate = document.createElement("cbc:ActualDeliveryDate");
                ActualDeliveryDate.appendChild(document.createTextNode(sqlDatumDokumenta));
                Delivery.appendChild(ActualDeliveryDate);

                // The DeliveryLocation address and DeliveryParty name come from the ISTOVAR unit
                // columns; the GLN is added only in ROBNO.
                if (cursorEFakt.getStringAtCol("ISTOVAR").trim().length() > 0) {

                    Element DeliveryLocation = document.createElement("cac:DeliveryLocation");

                    // The delivery GLN comes from GLNBROJJEDINICE and is written only in ROBNO.
                    // The address parts come from the *JEDINICE columns of the header row.
                    if (Opcije.aplikacija.equalsIgnoreCase("ROBNO")) {
                        ID = document.createElement("cbc:ID");
                        ID.setAttribute("schemeID", "GLN");
                        if (cursorEFakt.getStringAtCol("IDENTBROJ").equalsIgnoreCase("103482850")) {
                            ID.setAttribute("schemeAgencyID", "9");
                        }
                        ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("GLNBROJJEDINICE")));
                        DeliveryLocation.appendChild(ID);
                    }
                    Element Address = document.createElement("cac:Address");
                    StreetName = document.createElement("cbc:StreetName");
                    StreetName.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("ADRESAJEDINICE")));
                    Address.appendChild(StreetName);

                    CityName = document.createElement("cbc:CityName");
                    CityName.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("MESTOJEDINICE")));
                    Address.appendChild(CityName);

                    PostalZone = document.createElement("cbc:PostalZone");
                    PostalZone.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("PTTPOSJEDINICE")));
                    Address.appendChild(PostalZone);

                    Country = document.createElement("cac:Country");
                    IdentificationCode = document.createElement("cbc:IdentificationCode");
                    IdentificationCode.appendChild(document.createTextNode("RS"));
                    Country.appendChild(IdentificationCode);
                    Address.appendChild(Country);

                    DeliveryLocation.appendChild(Address);
                    Delivery.appendChild(DeliveryLocation);
                }
                // The same ISTOVAR test is repeated so that DeliveryParty follows DeliveryLocation
                // inside Delivery.
                if (cursorEFakt.getStringAtCol("ISTOVAR").trim().length() > 0) {
                    Element DeliveryParty = document.createElement("cac:DeliveryParty");

                    PartyName = document.createElement("cac:PartyName");

                    Name = document.createElement("cbc:Name");
                    Name.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("ISTOVAR")));
                    PartyName.appendChild(Name);
                    DeliveryParty.appendChild(PartyName);
                    Delivery.appendChild(DeliveryParty);
                }

                // Delivery itself is appended even when ISTOVAR is blank. It then holds only
                // ActualDeliveryDate.
                Invoice.appendChild(Delivery);
            }

            // FAKT or TRIGEMA writes one PaymentMeans with a single chosen account. Everyone else
            // gets one PaymentMeans per non-blank company account, in the fixed order below.
            if (Opcije.aplikacija.equalsIgnoreCase("FAKT") || Opcija.ukljuceno(Opcija.TRIGEMA)) {
                Element PaymentMeans = document.createElement("cac:PaymentMeans");
                Element PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                // Every PaymentMeans in this method uses code 30 and the same PaymentID text,
                // whichever branch writes it.
                PaymentMeansCode.appendChild(document.createTextNode("30"));
                PaymentMeans.appendChild(PaymentMeansCode);
                Element PaymentID = document.createElement("cbc:PaymentID");
                // Example: DOK 345 and godinaBroj "25" give "(mod97) 345/25".
                PaymentID.appendChild(document.createTextNode("(mod97) " + cursorEFakt.getStringAtCol("DOK") + "/" + godinaBroj));
                PaymentMeans.appendChild(PaymentID);

                Element PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                // IDPay gets its account text from the selection block below that applies.
                Element IDPay = document.createElement("cbc:ID");
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    boolean rac1 = false;
                    boolean rac2 = false;
                    boolean rac3 = false;
                    boolean rac4 = false;
                    boolean rac5 = false;
                    // PROMETID sign rule: a positive value is a promet id, and a negative one is
                    // the negated id of a predrac row. The absolute value is looked up in the
                    // matching table.
                    UnosFrame.dodajUslov("ID", (cursorEFakt.getIntAtCol("PROMETID") > 0 ? cursorEFakt.getIntAtCol("PROMETID") : (cursorEFakt.getIntAtCol("PROMETID") * (-1))));
                    // findCol reads KOMTID from promet or predrac by the ID condition just set. A
                    // missing row gives komtid 0.
                    CursorTableModel rs = UnosFrame.findCol((cursorEFakt.getIntAtCol("PROMETID") > 0 ? "promet" : "predrac"), "KOMTID");
                    int komtid = (!rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0);
                    UnosFrame.dodajUslov("KOMTID", komtid);
                    // pred_racun is read by the KOMTID condition. Its ZIRORACUN1 to ZIRORACUN5
                    // flags choose the account.
                    rs = UnosFrame.readTab("pred_racun");
                    boolean result = (!rs.isEmpty());
                    if (result) {
                        rac1 = (result) ? rs.getBoolIntAtCol("ZIRORACUN1") : false;
                        rac2 = (result) ? rs.getBoolIntAtCol("ZIRORACUN2") : false;
                        rac3 = (result) ? rs.getBoolIntAtCol("ZIRORACUN3") : false;
                        rac4 = (result) ? rs.getBoolIntAtCol("ZIRORACUN4") : false;
                        rac5 = (result) ? rs.getBoolIntAtCol("ZIRORACUN5") : false;
                    }

                    // The first flagged account wins, checking ZIRORACUN1 to ZIRORACUN5 in order.
                    // With no flag set, or no pred_racun row, the main account is used.
                    if (rac1) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                    } else if (rac2) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorackm_preduzeca));
                    } else if (rac3) {
                        IDPay.appendChild(document.createTextNode(Procedure.ziroracdm_preduzeca));
                    } else if (rac4) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac3_preduzeca));
                    } else if (rac5) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac4_preduzeca));
                    } else {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                    }
                }

                if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {

                    // Same precedence as above, taken from the row's own ZIRORACUN flags.
                    if (cursorEFakt.getIntAtCol("ZIRORACUN1") > 0) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                    } else if (cursorEFakt.getIntAtCol("ZIRORACUN2") > 0) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorackm_preduzeca));
                    } else if (cursorEFakt.getIntAtCol("ZIRORACUN3") > 0) {
                        IDPay.appendChild(document.createTextNode(Procedure.ziroracdm_preduzeca));
                    } else if (cursorEFakt.getIntAtCol("ZIRORACUN4") > 0) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac3_preduzeca));
                    } else if (cursorEFakt.getIntAtCol("ZIRORACUN5") > 0) {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac4_preduzeca));
                    } else {
                        IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));
                    }
                }
                PayeeFinancialAccount.appendChild(IDPay);
                PaymentMeans.appendChild(PayeeFinancialAccount);
                Invoice.appendChild(PaymentMeans);
            }

            // Example: with zirorac_preduzeca and ziroracdm_preduzeca set and the others blank,
            // two PaymentMeans are written, for those two accounts in that order. With every
            // account blank, no PaymentMeans is written.
            if (!Opcije.aplikacija.equalsIgnoreCase("FAKT") && !Opcija.ukljuceno(Opcija.TRIGEMA)) {
                if (Procedure.zirorac_preduzeca.trim().length() > 0) {
                    Element PaymentMeans = document.createElement("cac:PaymentMeans");
                    Element PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                    PaymentMeansCode.appendChild(document.createTextNode("30"));
                    PaymentMeans.appendChild(PaymentMeansCode);
                    Element PaymentID = document.createElement("cbc:PaymentID");
                    PaymentID.appendChild(document.createTextNode("(mod97) " + cursorEFakt.getStringAtCol("DOK") + "/" + godinaBroj));
                    PaymentMeans.appendChild(PaymentID);

                    Element PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                    Element IDPay = document.createElement("cbc:ID");
                    IDPay.appendChild(document.createTextNode(Procedure.zirorac_preduzeca));

                    PayeeFinancialAccount.appendChild(IDPay);
                    PaymentMeans.appendChild(PayeeFinancialAccount);
                    Invoice.appendChild(PaymentMeans);
                }
                if (Procedure.zirorackm_preduzeca.trim().length() > 0) {
                    Element PaymentMeans = document.createElement("cac:PaymentMeans");
                    Element PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                    PaymentMeansCode.appendChild(document.createTextNode("30"));
                    PaymentMeans.appendChild(PaymentMeansCode);
                    Element PaymentID = document.createElement("cbc:PaymentID");
                    PaymentID.appendChild(document.createTextNode("(mod97) " + cursorEFakt.getStringAtCol("DOK") + "/" + godinaBroj));
                    PaymentMeans.appendChild(PaymentID);

                    Element PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                    Element IDPay = document.createElement("cbc:ID");
                    IDPay.appendChild(document.createTextNode(Procedure.zirorackm_preduzeca));

                    PayeeFinancialAccount.appendChild(IDPay);
                    PaymentMeans.appendChild(PayeeFinancialAccount);
                    Invoice.appendChild(PaymentMeans);
                }
                if (Procedure.ziroracdm_preduzeca.trim().length() > 0) {
                    Element PaymentMeans = document.createElement("cac:PaymentMeans");
                    Element PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                    PaymentMeansCode.appendChild(document.createTextNode("30"));
                    PaymentMeans.appendChild(PaymentMeansCode);
                    Element PaymentID = document.createElement("cbc:PaymentID");
                    PaymentID.appendChild(document.createTextNode("(mod97) " + cursorEFakt.getStringAtCol("DOK") + "/" + godinaBroj));
                    PaymentMeans.appendChild(PaymentID);

                    Element PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                    Element IDPay = document.createElement("cbc:ID");
                    IDPay.appendChild(document.createTextNode(Procedure.ziroracdm_preduzeca));

                    PayeeFinancialAccount.appendChild(IDPay);
                    PaymentMeans.appendChild(PayeeFinancialAccount);
                    Invoice.appendChild(PaymentMeans);
                }
                if (Procedure.zirorac3_preduzeca.trim().length() > 0) {
                    Element PaymentMeans = document.createElement("cac:PaymentMeans");
                    Element PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                    PaymentMeansCode.appendChild(document.createTextNode("30"));
                    PaymentMeans.appendChild(PaymentMeansCode);
                    Element PaymentID = document.createElement("cbc:PaymentID");
                    PaymentID.appendChild(document.createTextNode("(mod97) " + cursorEFakt.getStringAtCol("DOK") + "/" + godinaBroj));
                    PaymentMeans.appendChild(PaymentID);

                    Element PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                    Element IDPay = document.createElement("cbc:ID");
                    IDPay.appendChild(document.createTextNode(Procedure.zirorac3_preduzeca));

                    PayeeFinancialAccount.appendChild(IDPay);
                    PaymentMeans.appendChild(PayeeFinancialAccount);
                    Invoice.appendChild(PaymentMeans);
                }
                if (Procedure.zirorac4_preduzeca.trim().length() > 0) {
                    Element PaymentMeans = document.createElement("cac:PaymentMeans");
                    Element PaymentMeansCode = document.createElement("cbc:PaymentMeansCode");
                    PaymentMeansCode.appendChild(document.createTextNode("30"));
                    PaymentMeans.appendChild(PaymentMeansCode);
                    Element PaymentID = document.createElement("cbc:PaymentID");
                    PaymentID.appendChild(document.createTextNode("(mod97) " + cursorEFakt.getStringAtCol("DOK") + "/" + godinaBroj));
                    PaymentMeans.appendChild(PaymentID);

                    Element PayeeFinancialAccount = document.createElement("cac:PayeeFinancialAccount");
                    Element IDPay = document.createElement("cbc:ID");
                    IDPay.appendChild(document.createTextNode(Procedure.zirorac4_preduzeca));

                    PayeeFinancialAccount.appendChild(IDPay);
                    PaymentMeans.appendChild(PayeeFinancialAccount);
                    Invoice.appendChild(PaymentMeans);
                }
            }
            // The header tax is rebuilt from subtotals already rounded to 2 decimals, so it equals
            // the sum of the TaxSubtotal elements written below. Example: two rates with tax 0.334
            // each give 0.67 if summed first, but 0.33 + 0.33 = 0.66 when rounded first.
            // UBLTotalTaxAmountAndSubtotalTaxAmountDiffer in the error mapping covers a mismatch
            // between the two.
            zbirStavkiIznosaPoreza = 0.0;
            // This loop runs over cursorEfaktPorez even when the exemption layout is chosen below.
            // The header TaxAmount is therefore always the sum of the rounded per-rate taxes.
            for (int i = 0; i < cursorEfaktPorez.getRowCount(); i++) {
                zbirStavkiIznosaPoreza += NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "POREZ"), 2);
            }

            // The header TaxTotal is appended after all PaymentMeans and before
            // LegalMonetaryTotal, as the append-order rule at the root requires.
            Element TaxTotal = document.createElement("cac:TaxTotal");
            Element TaxAmount = document.createElement("cbc:TaxAmount");
            TaxAmount.setAttribute("currencyID", oznakaValute);
            TaxAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(zbirStavkiIznosaPoreza, "##0.00") + ""));
            TaxTotal.appendChild(TaxAmount);

            kolonePdvOslobodjenja.add("PDV_KLJUC");
            kolonePdvOslobodjenja.add("PDV_KATEGORIJA");
            kolonePdvOslobodjenja.add("OSNOVICA");
            kolonePdvOslobodjenja.add("POREZ");
            kolonePdvOslobodjenja.add("PROCENAT");
            // Exemption subtotals, when present, replace the per-rate ones; each group supplies
            // its category and its reason code.
            if (cursorEfaktpdvOslobodjenje.getRowCount() > 0) {

                // The key itself becomes the TaxExemptionReasonCode. Unlike the per-rate layout,
                // no TaxExemptionReason text is written here. A blank-key group still gets a
                // subtotal, with an empty reason code.
                for (int i = 0; i < cursorEfaktpdvOslobodjenje.getRowCount(); i++) {
                    double osnovicaPoTarifi = NumberUtil.round(cursorEfaktpdvOslobodjenje.getDoubleAtCol(i, "OSNOVICA"), 2);
                    double iznosPorezaPoTarifi = NumberUtil.round(cursorEfaktpdvOslobodjenje.getDoubleAtCol(i, "POREZ"), 2);
                    double procenatPorezaPoTarifi = NumberUtil.round(cursorEfaktpdvOslobodjenje.getDoubleAtCol(i, "PROCENAT"), 2);

                    Element TaxSubtotal = document.createElement("cac:TaxSubtotal");
                    Element TaxableAmount = document.createElement("cbc:TaxableAmount");

                    TaxableAmount.setAttribute("currencyID", oznakaValute);
                    TaxableAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00") + ""));

                    TaxSubtotal.appendChild(TaxableAmount);

                    TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    TaxAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00") + ""));
                    TaxSubtotal.appendChild(TaxAmount);

                    Element TaxCategory = document.createElement("cac:TaxCategory");

                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode(cursorEfaktpdvOslobodjenje.getStringAtCol(i, "PDV_KATEGORIJA")));
                    TaxCategory.appendChild(ID);

                    Element Percent = document.createElement("cbc:Percent");
                    // Percent is written by plain double-to-text conversion, so a rate of 0
                    // appears as "0.0".
                    Percent.appendChild(document.createTextNode(procenatPorezaPoTarifi + ""));
                    TaxCategory.appendChild(Percent);

                    Element TaxExemptionReasonCode = document.createElement("cbc:TaxExemptionReasonCode");
                    TaxExemptionReasonCode.appendChild(document.createTextNode(cursorEfaktpdvOslobodjenje.getStringAtCol(i, "PDV_KLJUC")));
                    TaxCategory.appendChild(TaxExemptionReasonCode);
                    TaxScheme = document.createElement("cac:TaxScheme");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("VAT"));
                    TaxScheme.appendChild(ID);
                    TaxCategory.appendChild(TaxScheme);

                    TaxSubtotal.appendChild(TaxCategory);

                    TaxTotal.appendChild(TaxSubtotal);

                }
            } else {
                for (int i = 0; i < cursorEfaktPorez.getRowCount(); i++) {
                    // Each per-rate row supplies a rounded base, tax and rate. The rounded tax
                    // values are the same ones summed into the header TaxAmount above, which keeps
                    // the two equal.
                    double osnovicaPoTarifi = NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "OSNOVICA"), 2);
                    double iznosPorezaPoTarifi = NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "POREZ"), 2);
                    double procenatPorezaPoTarifi = NumberUtil.round(cursorEfaktPorez.getDoubleAtCol(i, "PROCENAT"), 2);

                    Element TaxSubtotal = document.createElement("cac:TaxSubtotal");
                    Element TaxableAmount = document.createElement("cbc:TaxableAmount");

                    TaxableAmount.setAttribute("currencyID", oznakaValute);
                    TaxableAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(osnovicaPoTarifi, "##0.00") + ""));

                    TaxSubtotal.appendChild(TaxableAmount);

                    TaxAmount = document.createElement("cbc:TaxAmount");
                    TaxAmount.setAttribute("currencyID", oznakaValute);
                    TaxAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(iznosPorezaPoTarifi, "##0.00") + ""));
                    TaxSubtotal.appendChild(TaxAmount);

                    Element TaxCategory = document.createElement("cac:TaxCategory");

                    ID = document.createElement("cbc:ID");

                    String kategorijaPoreza = cursorEFakt.getStringAtCol(i, "KATEGORIJA_POREZA");

                    // A zero-rate subtotal takes its category from pdvoslobodjenja when the first
                    // row's KLJUCPDVOSLOBODJENJA finds an entry.
                    if (procenatPorezaPoTarifi == 0) {
                        // The condition goes with the readTab call just after it. When no
                        // pdvoslobodjenja row is found, the category stays KATEGORIJA_POREZA.
                        UnosFrame.dodajUslov("KLJUC", cursorEFakt.getStringAtCol("KLJUCPDVOSLOBODJENJA"));
                        CursorTableModel rs = UnosFrame.readTab("pdvoslobodjenja");
                        boolean result = (!rs.isEmpty());
                        kategorijaPoreza = (result) ? rs.getStringAtCol("KATEGORIJA") : kategorijaPoreza;
                    }

                    ID.appendChild(document.createTextNode(kategorijaPoreza));
                    TaxCategory.appendChild(ID);

                    Element Percent = document.createElement("cbc:Percent");
                    Percent.appendChild(document.createTextNode(procenatPorezaPoTarifi + ""));
                    TaxCategory.appendChild(Percent);

                    // Zero-rate subtotals also carry the first row's exemption key and text.
                    if (procenatPorezaPoTarifi == 0) {

                        Element TaxExemptionReasonCode = document.createElement("cbc:TaxExemptionReasonCode");
                        TaxExemptionReasonCode.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("KLJUCPDVOSLOBODJENJA")));
                        TaxCategory.appendChild(TaxExemptionReasonCode);

                        Element TaxExemptionReason = document.createElement("cbc:TaxExemptionReason");
                        TaxExemptionReason.appendChild(document.createTextNode(cursorEFakt.getStringAtCol("BROJPDVOSLOBODJENJA")));
                        TaxCategory.appendChild(TaxExemptionReason);

                    }

                    TaxScheme = document.createElement("cac:TaxScheme");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("VAT"));
                    TaxScheme.appendChild(ID);
                    TaxCategory.appendChild(TaxScheme);

                    TaxSubtotal.appendChild(TaxCategory);

                    TaxTotal.appendChild(TaxSubtotal);

                }
            }
            Invoice.appendChild(TaxTotal);

            // LineExtensionAmount and TaxExclusiveAmount carry the same rounded figure. On a final
            // invoice that figure excludes AV rows.
            Element LegalMonetaryTotal = document.createElement("cac:LegalMonetaryTotal");

            Element LineExtensionAmount = document.createElement("cbc:LineExtensionAmount");
            LineExtensionAmount.setAttribute("currencyID", oznakaValute);

            LineExtensionAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice, 2), "##0.00") + ""));
            LegalMonetaryTotal.appendChild(LineExtensionAmount);


            Element TaxExclusiveAmount = document.createElement("cbc:TaxExclusiveAmount");
            TaxExclusiveAmount.setAttribute("currencyID", oznakaValute);
            TaxExclusiveAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice, 2), "##0.00") + ""));
            LegalMonetaryTotal.appendChild(TaxExclusiveAmount);


            Element TaxInclusiveAmount = document.createElement("cbc:TaxInclusiveAmount");
            TaxInclusiveAmount.setAttribute("currencyID", oznakaValute);
            // TaxInclusiveAmount uses the tax total rebuilt from rounded subtotals.
            TaxInclusiveAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice + zbirStavkiIznosaPoreza, 2), "##0.00") + ""));
            LegalMonetaryTotal.appendChild(TaxInclusiveAmount);

            Element AllowanceTotalAmount = document.createElement("cbc:AllowanceTotalAmount");
            AllowanceTotalAmount.setAttribute("currencyID", oznakaValute);
            // Always "0", because line discounts are already netted into LineExtensionAmount.
            AllowanceTotalAmount.appendChild(document.createTextNode("0"));
            LegalMonetaryTotal.appendChild(AllowanceTotalAmount);

            Element PrepaidAmount = document.createElement("cbc:PrepaidAmount");
            PrepaidAmount.setAttribute("currencyID", oznakaValute);
            // PrepaidAmount is the gross advance sum; it stays zero unless aKonacna is set.
            PrepaidAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirAvansneUplate, 2), "##0.00") + ""));
            LegalMonetaryTotal.appendChild(PrepaidAmount);

            SystemOut.println("zbirStavkiOsnovice " + zbirStavkiOsnovice);

            SystemOut.println("zbirStavkiIznosaPoreza " + zbirStavkiIznosaPoreza);
            SystemOut.println("zbirAvansneUplate " + zbirAvansneUplate);
            SystemOut.println("PayableAmount " + (zbirStavkiOsnovice + zbirStavkiIznosaPoreza - zbirAvansneUplate));
            // PayableAmount rounds base plus rebuilt tax minus advances once, rather than
            // subtracting rounded parts. Example: base 999.996, tax 200.00 and advances 480.004
            // give 719.992, written as 719.99.
            Element PayableAmount = document.createElement("cbc:PayableAmount");
            PayableAmount.setAttribute("currencyID", oznakaValute);
            PayableAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(zbirStavkiOsnovice + zbirStavkiIznosaPoreza - zbirAvansneUplate, 2), "##0.00") + ""));

            LegalMonetaryTotal.appendChild(PayableAmount);

            Invoice.appendChild(LegalMonetaryTotal);

            for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                // A row whose IZNMALD is exactly 0 produces no line.
                if (cursorEFakt.getDoubleAtCol(i, "IZNMALD") != 0) {

                    // Line elements follow the root: CreditNoteLine with CreditedQuantity for
                    // credit documents, InvoiceLine with InvoicedQuantity otherwise.
                    Element InvoiceLine = document.createElement(knjizno.trim().length() > 0 ? "cac:CreditNoteLine" : "cac:InvoiceLine");

                    ID = document.createElement("cbc:ID");
                    // The line ID is the row's RBR, so line ids are unique only if the rows' RBR
                    // values are.
                    ID.appendChild(document.createTextNode(cursorEFakt.getIntAtCol(i, "RBR") + ""));
                    InvoiceLine.appendChild(ID);
                    Element InvoicedQuantity = document.createElement((knjizno.trim().length() > 0 ? "cbc:CreditedQuantity" : "cbc:InvoicedQuantity"));

                    // Final invoices and ordinary documents use the row's JM. Non-final AV
                    // documents use "kom".
                    if (aKonacna) {
                        InvoicedQuantity.setAttribute("unitCode", cursorEFakt.getStringAtCol(i, "JM"));
                    } else if (cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("AV")) {

                        // For a non-final AV document, both unitCode and unitCodeListID are set to
                        // "kom". Only this branch writes unitCodeListID.
                        InvoicedQuantity.setAttribute("unitCode", "kom");
                        InvoicedQuantity.setAttribute("unitCodeListID", "kom");
                    } else {
                        InvoicedQuantity.setAttribute("unitCode", cursorEFakt.getStringAtCol(i, "JM"));
                    }
                    // Example: KOL 2.5 with koef 1 gives "2.50". KOL -3 on an all-negative return
                    // gives "3.00".
                    InvoicedQuantity.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "KOL") * koef, 2), "##0.00") + ""));

                    InvoiceLine.appendChild(InvoicedQuantity);
                    LineExtensionAmount = document.createElement("cbc:LineExtensionAmount");

                    LineExtensionAmount.setAttribute("currencyID", oznakaValute);
                    // This is net of discount and signed by koef, matching the base summed into
                    // the tax subtotals.
                    LineExtensionAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round((cursorEFakt.getDoubleAtCol(i, "IZNMALD") - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB")) * koef, 2), "##0.00") + ""));
                    InvoiceLine.appendChild(LineExtensionAmount);

                    // A non-zero RABVEL normally adds an AllowanceCharge with the percent and the
                    // amount. With eFaktBezRabata it is left out, and the discount is folded into
                    // PriceAmount instead.
                    if (cursorEFakt.getDoubleAtCol(i, "RABVEL") != 0) {
                        if (!eFaktBezRabata) {
                            Element AllowanceCharge = document.createElement("cac:AllowanceCharge");
                            Element ChargeIndicator = document.createElement("cbc:ChargeIndicator");
                            ChargeIndicator.appendChild(document.createTextNode("false"));
                            AllowanceCharge.appendChild(ChargeIndicator);
                            Element MultiplierFactorNumeric = document.createElement("cbc:MultiplierFactorNumeric");
                            // Example: RABVEL 10 and IZNOSRAB 20 give MultiplierFactorNumeric
                            // 10.00 and Amount 20.00. On an all-negative return, IZNOSRAB -20 is
                            // also written as 20.00 through koef.
                            MultiplierFactorNumeric.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "RABVEL"),
                                    2), "##0.00") + ""));
                            AllowanceCharge.appendChild(MultiplierFactorNumeric);
                            Element Amount = document.createElement("cbc:Amount");
                            Amount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "IZNOSRAB") * koef, 2), "##0.00") + ""));
                            Amount.setAttribute("currencyID", oznakaValute);
                            AllowanceCharge.appendChild(Amount);
                            InvoiceLine.appendChild(AllowanceCharge);

                        }
                    }

                    Element Item = document.createElement("cac:Item");
                    Name = document.createElement("cbc:Name");
                    // ARTIKAL is trimmed for the item name. The other line texts written below are
                    // not trimmed.
                    Name.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "ARTIKAL").trim()));
                    Item.appendChild(Name);

                    // For piramida and this buyer code, a non-blank METRO_SIFRA on the row becomes
                    // BuyersItemIdentification. It is placed before SellersItemIdentification.
                    if (Dodatak.piramida() && cursorEFakt.getIntAtCol(i, "SIFRAK") == 9255 && cursorEFakt.getStringAtCol(i, "METRO_SIFRA").trim().length() > 0) {
                        Element BuyersItemIdentification = document.createElement("cac:BuyersItemIdentification");
                        ID = document.createElement("cbc:ID");
                        ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "METRO_SIFRA") + ""));
                        BuyersItemIdentification.appendChild(ID);
                        Item.appendChild(BuyersItemIdentification);
                    }

                    Element SellersItemIdentification = document.createElement("cac:SellersItemIdentification");

                    ID = document.createElement("cbc:ID");
                    // TRIGEMA identifies the item by the FAB_BROJ text; everyone else uses the
                    // numeric SIFRAN.
                    if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                        ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "FAB_BROJ") + ""));
                    } else {
                        ID.appendChild(document.createTextNode(cursorEFakt.getIntAtCol(i, "SIFRAN") + ""));
                    }
                    SellersItemIdentification.appendChild(ID);
                    Item.appendChild(SellersItemIdentification);

                    // StandardItemIdentification is added only when BAR_KOD has non-blank text.
                    // The written value has the listed characters removed but is not trimmed.
                    if (cursorEFakt.getStringAtCol(i, "BAR_KOD").trim().length() > 0) {

                        Element StandardItemIdentification = document.createElement("cac:StandardItemIdentification");
                        ID = document.createElement("cbc:ID");
                        // Strips , : ; - and ' from the barcode: "590-123;45" gives "59012345".
                        ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "BAR_KOD").replaceAll(",", "").replaceAll(":", "").replaceAll(";", "").replaceAll("-", "").replaceAll("'", "") + ""));
                        StandardItemIdentification.appendChild(ID);
                        Item.appendChild(StandardItemIdentification);

                    }

                    Element ClassifiedTaxCategory = document.createElement("cac:ClassifiedTaxCategory");

                    ID = document.createElement("cbc:ID");

                    // PDV_KATEGORIJA takes precedence when set, matching the exemption grouping;
                    // otherwise KATEGORIJA_POREZA is used.
                    ID.appendChild(document.createTextNode(cursorEFakt.getStringAtCol(i, "PDV_KATEGORIJA").trim().length() > 0 ? cursorEFakt.getStringAtCol(i, "PDV_KATEGORIJA") : cursorEFakt.getStringAtCol(i, "KATEGORIJA_POREZA")));

                    ClassifiedTaxCategory.appendChild(ID);
                    Element Percent = document.createElement("cbc:Percent");
                    // The line Percent is the row's PDV as double text, e.g. "20.0", without
                    // rounding or formatting.
                    Percent.appendChild(document.createTextNode(cursorEFakt.getDoubleAtCol(i, "PDV") + ""));
                    ClassifiedTaxCategory.appendChild(Percent);

                    TaxScheme = document.createElement("cac:TaxScheme");
                    ID = document.createElement("cbc:ID");
                    ID.appendChild(document.createTextNode("VAT"));
                    TaxScheme.appendChild(ID);
                    ClassifiedTaxCategory.appendChild(TaxScheme);

                    Item.appendChild(ClassifiedTaxCategory);

                    InvoiceLine.appendChild(Item);

                    Element Price = document.createElement("cac:Price");
                    Element PriceAmount = document.createElement("cbc:PriceAmount");
                    PriceAmount.setAttribute("currencyID", oznakaValute);
                    // With the discount folded into the unit price, IZNMALD 400, IZNOSRAB 40 and
                    // KOL 4 give 90.00. The division is on doubles, so KOL 0 does not throw here.
                    if (cursorEFakt.getDoubleAtCol(i, "RABVEL") != 0 && eFaktBezRabata) {
                        PriceAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round((cursorEFakt.getDoubleAtCol(i, "IZNMALD") - cursorEFakt.getDoubleAtCol(i, "IZNOSRAB")) / cursorEFakt.getDoubleAtCol(i, "KOL"), 2), "##0.00") + ""));

                    } else {
                        // MALCEN is written as stored, without koef. Unlike quantity and amount,
                        // its sign is not flipped on an all-negative return.
                        PriceAmount.appendChild(document.createTextNode(NumberUtil.formatNumber(NumberUtil.round(cursorEFakt.getDoubleAtCol(i, "MALCEN"), 2), "##0.00") + ""));
                    }
                    Price.appendChild(PriceAmount);
                    InvoiceLine.appendChild(Price);
                    Invoice.appendChild(InvoiceLine);

                }
            }


            // The first transform writes the indented XML to the temp file created earlier.
            DOMSource domSource = new DOMSource(document);
            StreamResult streamResult = new StreamResult(temp);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

            transformer.transform(domSource, streamResult);
            // input is a new File on the same path. Its length shows whether the transform wrote
            // anything.
            File input = new File(absolutePath);
            SystemOut.println(absolutePath);
            if (input.length() == 0) {
                SystemOut.println("XML datoteka je neispravna!");
                return false;
            }

            // The same transformer, with the same indent settings, renders the text that is posted
            // or queued. The file and the sent XML therefore share one layout.
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            String xmlString = writer.getBuffer().toString();
            // The POST sends the XML as application/xml with the company ApiKey header, and asks
            // for a text/plain reply.
            Map<String, Object> zaglavlje = new HashMap<>();
            zaglavlje.put("Accept", "text/plain");
            zaglavlje.put("Content-Type", "application/xml");
            zaglavlje.put("ApiKey", Procedure.apikey_preduzeca);
            // requestId is idZahtjeva followed by godinaBroj as text: 1042 and "25" give "104225".
            String adresa = Procedure.webadresa_preduzeca + "/sales-invoice/ubl?requestId=" + idZahtjeva + godinaBroj + "&sendToCir=" + crf;

            SystemOut.println(adresa);

            ArrayList<Object> paramsEfatLog = new ArrayList<>();
            // This log row's skripta is a fixed label, json holds the request URL, and odgovor
            // holds the PROMETID.
            paramsEfatLog.add("slanje pdf fakture");

            paramsEfatLog.add(adresa);

            paramsEfatLog.add(cursorEFakt.getIntAtCol("PROMETID"));
            // This log row is written before sending, which raises MAX(id) for the next call's
            // request id.
            DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                    paramsEfatLog);
            // In queued mode the XML and crf are stored in promet_efakt_xml with a blank STATUS,
            // and the method returns true without contacting the service. The check near the top
            // refuses a second generation while that row exists.
            if (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && (Dodatak.piramida() || Dodatak.hermes() || Dodatak.trigema())) {

                // The queued row is keyed like the attachment rows, with US kept for US documents.
                UnosFrame.dodajUslov("VRSTA", (vrstaPromjeneTrig.equalsIgnoreCase("US") ? vrstaPromjeneTrig : cursorEFakt.getStringAtCol("VRPROM")));
                UnosFrame.dodajUslov("PROMETID", cursorEFakt.getIntAtCol("PROMETID"));
                UnosFrame.dodajUpis("XML", xmlString);
                UnosFrame.dodajUpis("CRF", crf);
                UnosFrame.dodajUpis("STATUS", " ");
                UnosFrame.dodajUpis("DPO", cursorEFakt.getDateAtCol("DPO"));
                UnosFrame.insertTab("promet_efakt_xml");

                if (Dodatak.trigema()) {
                    SwingUtil.prikaziInformaciju(UnosFrame.application.getMainFrame(), "Faktura je na listi za Slanje.");

                }
                // No promet_efakt row and no SALESINVOICEID are written on this path; only
                // promet_efakt_xml changes.
                return true;

            }
            // A success response fills InvoiceId and SalesInvoiceId. An empty result is read again
            // as ErrorCode and Message.
            JSONArray response = HttpClientConn.postJsongetJson(zaglavlje, xmlString, adresa);

            kolone = new Vector<>();
            kolone.add("InvoiceId");
            kolone.add("SalesInvoiceId");
            CursorTableModel ctmOdgovorRacun = new CursorTableModel(kolone);

            JsonTools.fillCursorTableModelFromJSONArray(ctmOdgovorRacun, response);

            String SalesInvoiceId = "";
            if (ctmOdgovorRacun.isEmpty()) {

                kolone = new Vector<>();
                kolone.add("ErrorCode");
                kolone.add("Message");
                CursorTableModel ctmOdgovorStatus = new CursorTableModel(kolone);

                JsonTools.fillCursorTableModelFromJSONArray(ctmOdgovorStatus, response);

                String ErrorCode = "";
                String Message = "";
                // Only the last error row reaches the user. Known codes get local text; any other
                // code keeps the service's message.
                for (int i = 0; i < ctmOdgovorStatus.getRowCount(); i++) {
                    ErrorCode = ctmOdgovorStatus.getStringAtCol(i, "ErrorCode");
                    Message = ctmOdgovorStatus.getStringAtCol(i, "Message");
                    switch (ErrorCode) {
                        // requestId is MAX(id)+1 of log_json plus godinaBroj. It repeats if no
                        // log_json row was inserted between two sends with the same godinaBroj.
                        case "UBLUploadRequestIdDuplicate":
                            Message = "Sa ovim brojem zahtjeva već postoji faktura!";
                            break;
                        // IssueDate comes from the database clock. This code means that clock's
                        // date differs from the service's current date.
                        case "IssueDateCannotBeDifferentFromTodays":
                            Message = "Datum je netačan jer se ne može razlikovati od današnjeg!";
                            break;
                        case "EInvoiceNumberDublicate":
                            Message = "Broj fakture već postoji!";
                            break;
                        case "UBLVatTaxSchemeIdNotValid":
                            Message = "Provjerite da li je komitent obveznik ili neobveznik PDV-a!";
                            break;
                        case "ReceiverCompanyNotFound":
                            Message = "Komitent nije pronađen!";
                            break;
                        case "InvoiceDeliveryDateMissing":
                            Message = "Datum isporuke fakture je obavezan!";
                            break;
                        case "UBLNotAllowedPercentOfTaxableAmountForExemptionFromVAT":
                            Message = "Za oslobađanje od poreza imate procenat poreza veći od 0!";
                            break;
                        case "UBLSourceDocumentNumberMustBeUnique":
                            Message = "Izvorni dokument mora biti jedinstven!";
                            break;
                        case "UBLSourceInvoiceNotApproved":
                            Message = "Izvorna faktura na koju se pozivate mora biti odobrena od strane kupca!";
                            break;
                        case "UBLSourceInvoiceNumberNotExist":
                            Message = "Izvorna faktura ne postoji!";
                            break;
                        case "UBLIncorrectVatRateForStandardVatRate":
                            Message = "Netacna stopa PDV-a!";
                            break;
                        // This relates to the JBKJS text written in PartyIdentification; see the
                        // length rules at jbkjs above.
                        case "SenderJBKJSLengthInvalid":
                            Message = "JBKJS mora imati 5 znakova!";
                            break;
                        case "UBLOrderNumberLotNumberOrContractNumberIsRequired":
                            Message = "Kada je primalac budžetski korisnik, potreban je broj ugovora!";
                            break;
                        case "VATCategoryNotAllowed":
                            Message = "PDV kategorija AE više nije dozvoljena!";
                            break;
                        case "UBLSenderCompanyAndSenderCompanyIdentiferDoNotMatch":
                            Message = "Kompanija pošiljaoca se ne poklapa sa API ključem!";
                            break;
                        // Every promet_efakt_prilog row under the document key is embedded, so
                        // repeated runs with an attachment add to the count.
                        case "TooManyAttachments":
                            Message = "Moguće je poslati samo 3 priloga!";
                            break;
                        case "VatExemptionReasonNotExists":
                            Message = "Ključ za oslobađanje od PDV-a ne postoji!";
                            break;
                        case "CirError":
                            Message = "Provjerite JBKJS komitenta da li ide u CRF!";
                            break;
                        // The message tells the user to add N as the sixth JBKJS character, which
                        // the crf rule above turns into sendToCir=No.
                        case "UBLReceiverCannotSendToCir":
                            Message = "Za ovog korisnika javnih sredstava nije moguće poslti dokument u CRF,\ndodajte na JBKJS u reg. komitenata slovo N \"12345N\"!";
                            break;

                        case "XmlInvalid":
                            Message = "Referenca objekta nije definisana!";
                            break;

                        case "UBLTotalTaxAmountAndSubtotalTaxAmountDiffer":
                            Message = "Razlika ukupnog iznosa poreza i pojedinačnog iznosa poreza!";

                            break;
                        case "UBLTaxExemptionReasonKeyNotDefined":
                            Message = "Ključ razloga za oslobađanje od poreza nije definisan!";
                            break;
                        case "UBLCompanyWithVATRegistrationCodeIsBudgetUser":
                            Message = "Komitent je budžetski korisnik!";
                            break;
                        default:
                    }
                }

                // The error log stores the literal "ErrorCode" as skripta, the whole response as
                // json, and the first tax row's ID as odgovor.
                ArrayList<Object> paramsEfakt = new ArrayList<>();
                paramsEfakt.add("ErrorCode");

                paramsEfakt.add(response.toString());
                paramsEfakt.add(cursorEfaktPorez.getIntAtCol("ID"));
                DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                        paramsEfakt);
                SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura nije poslata!\n" + Message);
                return false;
            }

            // The last row's SalesInvoiceId is the one kept.
            for (int i = 0; i < ctmOdgovorRacun.getRowCount(); i++) {
                SalesInvoiceId = ctmOdgovorRacun.getStringAtCol(i, "SalesInvoiceId");

            }

            ArrayList<Object> paramsPostojiProdaja = new ArrayList<>();
            paramsPostojiProdaja.add(SalesInvoiceId);
            // Finding this SalesInvoiceId already stored means the service returned an invoice
            // that is recorded locally. FAKT checks knjizna_fakt for credit documents and fakt
            // otherwise. Other applications check knjizna_obavijest for credit documents without
            // predrac_ko rows, otherwise TABELA.
            String sqlPostojiProdaja = "SELECT * FROM " + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? (knjizno.trim().length() > 0 ? "knjizna_fakt" : "fakt") : (knjizno.trim().length() > 0 && cursorKoPredracun.getRowCount() == 0 ? "knjizna_obavijest" : TABELA)) + " WHERE SALESINVOICEID=?";

            CursorTableModel ctmPostojiProdaja = DataCollector.vratiKursorZa(sqlPostojiProdaja, paramsPostojiProdaja);

            // No local row with this SalesInvoiceId means the send is new: the id is stored, the
            // PDF fetched and promet_efakt written. Otherwise the existing document number is
            // shown and false is returned.
            if (ctmPostojiProdaja.isEmpty()) {

                // FAKT rows are found by the header GODINA, SKLAID and DOK, matched against BRDOK.
                if (Opcije.aplikacija.equalsIgnoreCase("FAKT")) {
                    ArrayList<Object> paramsEfakt = new ArrayList<>();
                    paramsEfakt.add(SalesInvoiceId);
                    paramsEfakt.add(cursorEFakt.getIntAtCol("GODINA"));
                    paramsEfakt.add(cursorEFakt.getIntAtCol("SKLAID"));
                    paramsEfakt.add(cursorEFakt.getIntAtCol("DOK"));

                    // In FAKT, KZ documents are recorded in knjizna_fakt alongside credit
                    // documents.
                    DataDoCode.izvrsiKod("UPDATE " + (knjizno.trim().length() > 0 || cursorEFakt.getStringAtCol("VRPROM").equalsIgnoreCase("KZ") ? "knjizna_fakt" : "fakt") + " SET SALESINVOICEID=? WHERE GODINA=? AND SKLAID=? AND BRDOK=?",
                            paramsEfakt);
                } else {
                    ArrayList<Object> paramsEfakt = new ArrayList<>();
                    paramsEfakt.add(SalesInvoiceId);

                    paramsEfakt.add(cursorEFakt.getIntAtCol("PROMETID"));

                    // knjizna_obavijest is chosen only when knjizno is non-blank, predrac_ko has
                    // no rows and koIzPredracuna is false. That requires the caller to have passed
                    // a non-blank knjizno. A KO document given a blank knjizno is forced to "381"
                    // but still updates TABELA, while the duplicate lookup above checks
                    // knjizna_obavijest.
                    DataDoCode.izvrsiKod("UPDATE " + (knjizno.trim().length() > 0 && cursorKoPredracun.getRowCount() == 0 && !koIzPredracuna ? "knjizna_obavijest" : TABELA) + " SET SALESINVOICEID=? WHERE ID=?",
                            paramsEfakt);
                }

                try {
                    // The generated XML with the PDF is fetched 10 s after the send. If
                    // DocumentPdf is absent then, an empty pdf is stored, and otvoriFakturu
                    // reports an error.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    System.err.println(e);
                }
                // Restores the US label changed at the start.
                if (vrstaPromjeneTrig.equalsIgnoreCase("US")) {
                    for (int i = 0; i < cursorEFakt.getRowCount(); i++) {
                        cursorEFakt.setValueAt("US", i, "VRPROM");
                    }
                }
                // A fresh header map is built for the GET, holding the same three headers as the
                // POST.
                zaglavlje = new HashMap<>();
                zaglavlje.put("Accept", "text/plain");
                zaglavlje.put("Content-Type", "application/xml");
                zaglavlje.put("ApiKey", Procedure.apikey_preduzeca);
                // The GET uses the first response row's SalesInvoiceId. That equals the
                // SalesInvoiceId variable when the response has one row.
                adresa = Procedure.webadresa_preduzeca + "/sales-invoice/xml?invoiceId=" + ctmOdgovorRacun.getStringAtCol("SalesInvoiceId");

                String responseXml = HttpClientConn.getString(adresa, zaglavlje);

                // Logged as "upis pdf fakture" with the GET URL and the PROMETID, after the
                // download.
                paramsEfatLog = new ArrayList<>();
                paramsEfatLog.add("upis pdf fakture");

                paramsEfatLog.add(adresa);

                paramsEfatLog.add(cursorEFakt.getIntAtCol("PROMETID"));
                DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                        paramsEfatLog);

                String pdfFaktura = "";
                // The PDF is cut out by plain text search between the DocumentPdf tags; the
                // response is not parsed as XML.
                if (responseXml.contains("<env:DocumentPdf mimeCode=")) {

                    // Example: "<env:DocumentPdf
                    // mimeCode=\"application/pdf\">XYZ</env:DocumentPdf>" yields "XYZ", the text
                    // between the tags.
                    pdfFaktura = responseXml.substring(
                            responseXml.indexOf("<env:DocumentPdf mimeCode=\"application/pdf\">")
                            + "<env:DocumentPdf mimeCode=\"application/pdf\">".length(),
                            responseXml.indexOf("</env:DocumentPdf>"));

                }

                // The first two values use the restored VRPROM, so a US document's promet_efakt
                // row is keyed US like its attachment and queue rows.
                ArrayList<Object> paramsEfakt = new ArrayList<>();
                paramsEfakt.add(cursorEFakt.getStringAtCol("VRPROM"));

                paramsEfakt.add(cursorEFakt.getIntAtCol("PROMETID"));

                paramsEfakt.add(pdfFaktura);
                paramsEfakt.add("");
                paramsEfakt.add(SalesInvoiceId);

                paramsEfakt.add(pdfFaktura);
                paramsEfakt.add("");

                // Seven parameters in this order: five for the insert, then pdf and Comment again
                // for ON DUPLICATE KEY UPDATE. An existing row gets the new pdf but keeps its
                // InvoiceId.
                DataDoCode.izvrsiKod("INSERT INTO " + (Opcija.ukljuceno(Opcija.E_FAKTURA_BAZA) ? Opcija.opis(Opcija.E_FAKTURA_BAZA) + "." : "") + "promet_efakt (vrsta, prometid, pdf, Comment, InvoiceId) VALUES (?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE pdf=?, Comment=?",
                        paramsEfakt);

                if (otvoriFakturu) {
                    if (pdfFaktura.trim().length() > 0) {
                        // The restored VRPROM is used, so US document 345 opens as "US_345".
                        String nazivPDF = cursorEFakt.getStringAtCol("VRPROM") + "_" + cursorEFakt.getIntAtCol("DOK");
                        if (!Procedure.otvoriPdf(pdfFaktura, nazivPDF)) {
                            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prilikom prikaza E-fakture!");
                            return false;
                        }
                        return true;
                    } else {
                        SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Greška prikaza E-fakture\nProvjerite pregled E-faktura!");
                        return false;
                    }
                }

                return true;
            } else {
                // FAKT tables number documents by BRDOK and the others by DOK, so the dialog reads
                // the matching column of the found row.
                SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura postoji u bazi pod brojem \n"
                        + (Opcije.aplikacija.equalsIgnoreCase("FAKT") ? ctmPostojiProdaja.getIntAtCol("BRDOK") : ctmPostojiProdaja.getIntAtCol("DOK")) + " !");

                ArrayList<Object> paramsEfakt = new ArrayList<>();
                // The request id text is logged as skripta.
                paramsEfakt.add(idZahtjeva + godinaBroj);
                paramsEfakt.add(response.toString());
                paramsEfakt.add("SALESINVOICEID postoji u bazi. " + cursorEFakt.getIntAtCol("PROMETID"));
                DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                        paramsEfakt);
                return false;
            }
        } catch (Exception e) {
            // Any failure while building or sending ends here. That includes a short JBKJS and a
            // missing IssueDate. Only skripta and json are logged, and the invoice is reported as
            // not sent.
            e.printStackTrace();
            ArrayList<Object> paramsEfakt = new ArrayList<>();
            paramsEfakt.add("izuzetak");
            paramsEfakt.add(e.toString());
            // The exception log fills only skripta and json; odgovor is left to the table default.
            DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json)\tVALUES (?, ?)", paramsEfakt);
            SwingUtil.prikaziNeispravanUnos(UnosFrame.application.getMainFrame(), "Faktura nije poslata!\n" + e);
            System.err.print("Datoteka nije generisana!\n");
            System.err.println(e);
            return false;
        }

    }

    /**
     * Asks the service whether the company with this registration number and JBKJS is registered.
     * A true answer marks komt SEF='D'; a negative value is never written. A non-OK status or a
     * JSONException returns false; only JSONException is caught.
     */
    public static boolean daLiJeSef(int sifra, String maticni, String jbkjs) {
        boolean sef = false;
        try {

            // The request body is a JSON object holding registrationNumber and jbkjs exactly as
            // passed.
            JSONObject jsonDokument = new JSONObject();
            jsonDokument.put("registrationNumber", maticni);
            jsonDokument.put("jbkjs", jbkjs);

            SystemOut.println(jsonDokument);
            // This call sends no ApiKey header, unlike the other requests in this class.
            HttpResponse<JsonNode> httpZahtjev = Unirest.post(Procedure.webadresa_preduzeca + "/Company/CheckIfCompanyRegisteredOnEfaktura")
                    .header("Content-Type", "application/json")
                    .body(jsonDokument)
                    .asJson();

            // Success is judged by the status text "OK", compared ignoring case, not by the
            // numeric status.
            if (httpZahtjev.getStatusText().equalsIgnoreCase("OK")) {
                SystemOut.println((Object) httpZahtjev.getBody());

                JSONObject jsonObj = new JSONObject(httpZahtjev.getBody().toString());
                // A body without EFakturaRegisteredCompany, or with a non-boolean value there,
                // throws JSONException. That ends in the catch, and false is returned.
                sef = jsonObj.getBoolean("EFakturaRegisteredCompany");

                if (sef) {
                    ArrayList<Object> paramsSef = new ArrayList<>();

                    // With Opcije.komtpred, SIFRAP joins the key, so its parameter must precede
                    // SIFRA to match the WHERE order.
                    if (Opcije.komtpred) {
                        paramsSef.add(Procedure.sifra_preduzeca);
                    }
                    paramsSef.add(sifra);
                    // Example: with komtpred on, the statement becomes "UPDATE komt SET SEF='D'
                    // WHERE  SIFRAP=? AND  SIFRA=?", bound to the company code and then sifra.
                    DataDoCode.izvrsiKod("UPDATE komt SET SEF='D' WHERE " + (Opcije.komtpred ? " SIFRAP=? AND " : "") + " SIFRA=?",
                            paramsSef);
                }
                SystemOut.println("SEF u API: " + sef);

            } else {
                SystemOut.println("httpZahtjev: " + httpZahtjev.getStatusText());
            }

            return sef;

        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Reached only after a JSONException; the normal path returns sef above.
        return false;
    }

    /**
     * Sends one fakt document. The inner query groups per tax rate and the outer one per RACUN, so
     * 20% and 10% amounts end on one row, e.g. RACUN "3-IF-345/25". UKUPNA_OSNOVICA covers all
     * rates, but only the 20% and 10% tax reach ZA_PLACANJE.
     */
    public static boolean posaljiPdvEvidenciju(int sklaid, int godina, int dok) {
        // The three values bind F.GODINA, F.SKLAID and F.BRDOK, in that order.
        ArrayList<Object> params = new ArrayList<>();

        params.add(godina);
        params.add(sklaid);
        params.add(dok);
        // Each inner row is one porez group of the document, so the IF expressions fill OSNOVICA20
        // or OSNOVICA10 and leave the other at 0. The outer SUMs then add the groups together.
        // Example: a 20% group of 1000/200 and a 10% group of 500/50 give OSNOVICA20 1000, POREZ20
        // 200, OSNOVICA10 500, POREZ10 50 and ZA_PLACANJE 1750.00. DATUM_OBRTA is DATISP_OD.
        String sqldok = "SELECT T.GODINA, T.SKLAID, T.BRDOK, T.RACUN, T.DATUM_OBRTA, MONTH(T.DATUM_OBRTA)MJESEC, "
                + "T.DATUM_PLACANJA, T.VRSTA, T.TIP, T.TIP_NOVI, "
                + "ROUND(SUM(T.UKUPNA_OSNOVICA),2)UKUPNA_OSNOVICA, ROUND(SUM(T.UKUPAN_RABAT),2) AS UKUPAN_RABAT, "
                + "ROUND(SUM(T.OSNOVICA20),2)OSNOVICA20, ROUND(SUM(T.POREZ20),2)POREZ20, T.OPIS20, "
                + "ROUND(SUM(T.OSNOVICA10),2)OSNOVICA10, ROUND(SUM(T.POREZ10),2)POREZ10, T.OPIS10, ROUND(SUM(T.POREZ20)+SUM(T.POREZ10),2)UKUPAN_POREZ, "
                + "ROUND((SUM(T.UKUPNA_OSNOVICA)+SUM(T.POREZ20)+SUM(T.POREZ10)),2) ZA_PLACANJE, "
                + "T.IDENTBROJ, T.ENTITET "
                + "FROM (SELECT F.GODINA, F.SKLAID, F.BRDOK, CONCAT(S.SIFRA,'-','IF','-',F.BRDOK,'/',RIGHT(YEAR(F.DATUM),2)) AS RACUN, "
                + "F.DATISP_OD AS DATUM_OBRTA, MONTH(F.DATUM) AS MJESEC, F.VALUTA AS DATUM_PLACANJA, 'Outbound' AS VRSTA, "
                + "'Invoice' TIP, 380 TIP_NOVI, SUM(F.VRED-F.IZNOSRAB) AS UKUPNA_OSNOVICA, SUM(F.IZNOSRAB) AS UKUPAN_RABAT, "
                + "IF(P.PROCENAT=20, SUM(F.VRED-F.IZNOSRAB), 0) AS OSNOVICA20, IF(P.PROCENAT=20, SUM(F.IZNOSPOR), 0) AS POREZ20, E20.NAZIV AS OPIS20, "
                + "IF(P.PROCENAT=10, SUM(F.VRED-F.IZNOSRAB), 0) AS OSNOVICA10, IF(P.PROCENAT=10, SUM(F.IZNOSPOR), 0) AS POREZ10, E10.NAZIV AS OPIS10, "
                + "K.IDENTBROJ, K.ENTITET "
                + "FROM fakt AS F LEFT OUTER JOIN skla AS S ON F.SKLAID=S.ID "
                + "LEFT OUTER JOIN komt AS K ON F.KOMTID=K.ID "
                + "LEFT OUTER JOIN porez AS P ON F.POREZID=P.ID "
                + "LEFT OUTER JOIN pdv_evidencija AS E20 ON E20.SIFRA=20 "
                + "LEFT OUTER JOIN pdv_evidencija AS E10 ON E10.SIFRA=10 "
                + "WHERE F.GODINA=? AND F.SKLAID=? AND F.BRDOK=? "
                + "GROUP BY F.GODINA, F.BRDOK, P.ID"
                + ")T GROUP BY T.RACUN";

        CursorTableModel ctmRacun = DataCollector.vratiKursorZa(sqldok, params);

        // Documents with DATUM_OBRTA after the cutoff go to the v2 endpoint, older ones to the
        // first version. Passing 0 as id makes the sender update fakt by GODINA, SKLAID and BRDOK.
        if (ctmRacun.getDateAtCol("DATUM_OBRTA").after(Util.strToDate("31.08.2024"))) {
            // Both senders receive the whole cursor and read it through the calls without a row
            // index.
            return posaljiPdvEvidencijuNovi(ctmRacun, 0);
        } else {
            return posaljiPdvEvidenciju(ctmRacun, 0);
        }

    }

    /**
     * The same sign rule as in generisiXmlEfakt applies here. A positive id reads promet and a
     * negative one reads predrac, with the negated value used as the query parameter.
     */
    public static boolean posaljiPdvEvidenciju(int id) {
        // Example: SIFRA 3, VRPROM IZ, DOK 345 and a DPOR year ending in 25 give RACUN
        // "3-IZ-345/25".
        String sqldok = "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.DOK,'/',RIGHT(YEAR(P.DPOR),2))";

        // Piramida with RACUN_OTPREMNICA numbers the record by its ZBIRNI document and dates it by
        // DPOZBIRNI.
        if (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && Dodatak.piramida()) {
            sqldok = "CONCAT(S.SIFRA,'-',P.VRPROM,'-',P.ZBIRNI,'/',RIGHT(YEAR(P.DPOZBIRNI),2))";

        }
        ArrayList<Object> paramsId = new ArrayList<>();
        // Example: id -57 queries predrac row 57, and id 57 queries promet row 57.
        paramsId.add((id < 0 ? id * (-1) : id));
        // The inner query groups by document and by the porez of each item's nomen, and the outer
        // one by RACUN, as in the fakt variant. TIP_NOVI is 380 for IZ, 386 for AV, 383 for KZ,
        // 381 for KO and 0 otherwise. TIP and VRSTA are blank outside IZ and AV. IDENTBROJ prefers
        // the buyer's JBKJS when it is not empty.
        String sqlRacun = "SELECT T.RACUN, T.DATUM_OBRTA, MONTH(T.DATUM_OBRTA)MJESEC, YEAR(T.DATUM_OBRTA)GODINA, "
                + "T.DATUM_PLACANJA, T.VRSTA, T.TIP, T.TIP_NOVI,"
                + "ROUND(SUM(T.IZNOS),2)UKUPNA_OSNOVICA, ROUND(SUM(T.IZNOSRAB),2) AS UKUPAN_RABAT, "
                + "ROUND(SUM(T.OSNOVICA20),2)OSNOVICA20, ROUND(SUM(T.POREZ20),2)POREZ20, T.OPIS20, "
                + "ROUND(SUM(T.OSNOVICA10),2)OSNOVICA10, ROUND(SUM(T.POREZ10),2)POREZ10, T.OPIS10, ROUND(SUM(T.POREZ20)+SUM(T.POREZ10),2)UKUPAN_POREZ, "
                + "ROUND((SUM(T.IZNOS)+SUM(T.POREZ20)+SUM(T.POREZ10)),2) ZA_PLACANJE, "
                + "T.IDENTBROJ, T.ENTITET  "
                + "FROM (SELECT " + sqldok + " AS RACUN, "
                + (Opcija.ukljuceno(Opcija.RACUN_OTPREMNICA) && Dodatak.piramida() ? "P.DPOZBIRNI " : "P.DPOR ") + " AS DATUM_OBRTA, "
                + "P.VALUTA AS DATUM_PLACANJA, "
                + "IF(P.VRPROM='IZ', 'Invoice', IF(P.VRPROM='AV', 'PrepaymentInvoice', '')) AS TIP, "
                + "IF(P.VRPROM='IZ', 380, IF(P.VRPROM='AV', 386, IF(P.VRPROM='KZ', 383, IF(P.VRPROM='KO', 381, 0)))) AS TIP_NOVI, "
                + "IF(P.VRPROM='IZ' OR P.VRPROM='AV', 'Outbound', '') AS VRSTA, "
                + "SUM(PS.IZNMALD-PS.IZNOSRAB) AS IZNOS, SUM(PS.IZNOSRAB) AS IZNOSRAB, "
                + "IF(POR.PROCENAT=20, SUM(PS.IZNMALD-PS.IZNOSRAB), 0) AS OSNOVICA20, "
                + "IF(POR.PROCENAT=20, SUM(PS.IZPDV), 0) AS POREZ20, "
                + "E20.NAZIV AS OPIS20, "
                + "IF(POR.PROCENAT=10, SUM(PS.IZNMALD-PS.IZNOSRAB), 0) AS OSNOVICA10, "
                + "IF(POR.PROCENAT=10, SUM(PS.IZPDV), 0) AS POREZ10, "
                + "E10.NAZIV AS OPIS10, "
                + "IF(K.JBKJS<>'', K.JBKJS, K.IDENTBROJ) IDENTBROJ, K.ENTITET "
                + "FROM " + (id < 0 ? "predrac" : "promet") + " AS P "
                + "LEFT OUTER JOIN " + (id < 0 ? "predrac" : "promet") + "s AS PS ON P.ID"
                + "=PS." + (id < 0 ? "PREDRACID " : "PROMETID ")
                + "LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "
                + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + "LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID "
                + "LEFT OUTER JOIN pdv_evidencija AS E20 ON E20.SIFRA=20 "
                + "LEFT OUTER JOIN pdv_evidencija AS E10 ON E10.SIFRA=10 "
                + "LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "
                + "WHERE P.ID=? "
                + "GROUP BY P.ID, N.POREZID "
                + ")T GROUP BY T.RACUN";
        CursorTableModel ctmRacun = DataCollector.vratiKursorZa(sqlRacun, paramsId);

        // The same cutoff split as the fakt variant. The signed id is passed on and later used to
        // update promet.
        if (ctmRacun.getDateAtCol("DATUM_OBRTA").after(Util.strToDate("31.08.2024"))) {
            return posaljiPdvEvidencijuNovi(ctmRacun, id);
        } else {
            return posaljiPdvEvidenciju(ctmRacun, id);
        }

    }

    /**
     * Builds the v2 individual VAT record. DocumentType is the numeric TIP_NOVI, VatPeriod is the
     * month number, and DocumentDirection is always 1. Returns true only on status 200.
     */
    static boolean posaljiPdvEvidencijuNovi(CursorTableModel ctmRacun, int id) {

        boolean odgovor = false;
        try {
            // Dates are written with time and milliseconds and no zone offset.
            SimpleDateFormat formatSEF = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS",
                    new DateFormatSymbols(Locale.UK));

            JSONObject jsonDokument = new JSONObject();
            // RACUN is sent both as DocumentNumber and, further down, as CalculationNumber.
            jsonDokument.put("DocumentNumber", ctmRacun.getStringAtCol("RACUN"));
            jsonDokument.put("TurnoverDate", formatSEF.format(ctmRacun.getDateAtCol("DATUM_OBRTA")));
            // For hermes, PaymentDate is sent as JSON null instead of DATUM_PLACANJA.
            if (Dodatak.hermes()) {
                jsonDokument.put("PaymentDate", JSONObject.NULL);
            } else {
                jsonDokument.put("PaymentDate", formatSEF.format(ctmRacun.getDateAtCol("DATUM_PLACANJA")));
            }
            jsonDokument.put("DocumentType", ctmRacun.getIntAtCol("TIP_NOVI"));
            // year is the GODINA column: F.GODINA for fakt, and the year of DATUM_OBRTA for promet
            // and predrac.
            jsonDokument.put("year", ctmRacun.getIntAtCol("GODINA"));
            jsonDokument.put("TurnoverDescription", "");
            // TurnoverAmount is ZA_PLACANJE: the base of all rates plus only the 20% and 10% tax.
            jsonDokument.put("TurnoverAmount", ctmRacun.getDoubleAtCol("ZA_PLACANJE"));

            // The four rate fields are put in mixed order, but each key reads its own column.
            jsonDokument.put("NoRealEstateBaseAmount20", ctmRacun.getDoubleAtCol("OSNOVICA20"));
            jsonDokument.put("NoRealEstateCalculatedVat10", ctmRacun.getDoubleAtCol("POREZ10"));
            jsonDokument.put("NoRealEstateBaseAmount10", ctmRacun.getDoubleAtCol("OSNOVICA10"));
            jsonDokument.put("NoRealEstateCalculatedVat20", ctmRacun.getDoubleAtCol("POREZ20"));

            jsonDokument.put("DocumentDirection", 1);
            // RelatedPartyIdentifier is IDENTBROJ, which for promet and predrac is the JBKJS when
            // one is set.
            jsonDokument.put("RelatedPartyIdentifier", ctmRacun.getStringAtCol("IDENTBROJ"));

            // A description is sent only for a rate with a non-zero base. The text "null" is
            // replaced by the default label.
            jsonDokument.put("NoRealEstateDescription20", ctmRacun.getDoubleAtCol("OSNOVICA20") != 0 ? !ctmRacun.getStringAtCol("OPIS20").equalsIgnoreCase("null") ? ctmRacun.getStringAtCol("OPIS20").trim() : "Roba/usluge po opštoj stopi" : "");
            jsonDokument.put("NoRealEstateDescription10", ctmRacun.getDoubleAtCol("OSNOVICA10") != 0 ? !ctmRacun.getStringAtCol("OPIS10").equalsIgnoreCase("null") ? ctmRacun.getStringAtCol("OPIS10").trim() : "Roba/usluge po posebnoj stopi" : "");
            // VatPeriod is sent as the month number, e.g. 3 for March, where the older format
            // sends "March".
            jsonDokument.put("VatPeriod", ctmRacun.getIntAtCol("MJESEC"));

            jsonDokument.put("CalculationNumber", ctmRacun.getStringAtCol("RACUN"));

            SystemOut.println("json " + jsonDokument);

            // replaceAll changes every "api" in the base address. A base ending in "/api" ends in
            // "/api/v2", and any other "api" in the address changes too.
            HttpResponse<JsonNode> httpZahtjev = Unirest.post(Procedure.webadresa_preduzeca.replaceAll("api", "api/v2") + "/vat-recording/individual")
                    .header("content-type", "application/json")
                    .header("ApiKey", Procedure.apikey_preduzeca)
                    .body(jsonDokument)
                    .asJson();

            SystemOut.println("Status int " + httpZahtjev.getStatus());
            SystemOut.println("Status text " + httpZahtjev.getStatusText());
            // Statuses 400 and 500 show and log the mapped message. Any other non-200 status
            // returns false without a message.
            if (httpZahtjev.getStatus() == 500 || httpZahtjev.getStatus() == 400) {
                SystemOut.println("Status body " + httpZahtjev.getBody());
                JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
                String Message = jsonObject.getString("Message");
                // Only the two known messages are translated. Any other 400 or 500 body is shown
                // with its Message as received, and a body without Message throws JSONException.
                switch (Message) {
                    case "Calculation number is not uniqueCalculation number is not unique":
                        Message = "Broj računa več postoji u sistemu pojedinačne evidencije PDV-a!\n" + ctmRacun.getStringAtCol("RACUN");
                        break;
                    case "Related invoice option must be populated":
                        Message = "Na dokumentu nema povezanih faktura!\n" + ctmRacun.getStringAtCol("RACUN");
                }

                // Both branches log and show the same thing; id 0 marks a fakt record.
                if (id != 0) {
                    ArrayList<Object> paramsEfakt = new ArrayList<>();

                    paramsEfakt.add("evidencijaPDV");
                    paramsEfakt.add(Message);

                    paramsEfakt.add(id);

                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                            paramsEfakt);
                    SwingUtil.prikaziNeispravanUnos(null, "Greška!\n" + Message);
                    odgovor = false;
                } else {
                    ArrayList<Object> paramsEfakt = new ArrayList<>();

                    paramsEfakt.add("evidencijaPDV");
                    paramsEfakt.add(Message);

                    paramsEfakt.add(id);

                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                            paramsEfakt);
                    SwingUtil.prikaziNeispravanUnos(null, "Greška!\n" + Message);
                    odgovor = false;
                }
            }
            if (httpZahtjev.getStatus() == 200) {

                // The body is parsed and IndividualVatId read before any update. A body without
                // that field throws JSONException, so nothing is stored and false is returned.
                JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
                // On 200, IndividualVatId is saved: in promet by id when id is non-zero, otherwise
                // in fakt by GODINA, SKLAID and BRDOK.
                int idPrijave = jsonObject.getInt("IndividualVatId");

                if (id != 0) {

                    ArrayList<Object> paramsEfakt = new ArrayList<>();
                    paramsEfakt.add(idPrijave);
                    paramsEfakt.add(id);

                    DataDoCode.izvrsiKod("UPDATE promet SET INDIVIDUALVATID=? WHERE ID=?",
                            paramsEfakt);

                } else {

                    ArrayList<Object> paramsEfakt = new ArrayList<>();
                    paramsEfakt.add(idPrijave);
                    paramsEfakt.add(ctmRacun.getIntAtCol("GODINA"));
                    paramsEfakt.add(ctmRacun.getIntAtCol("SKLAID"));
                    paramsEfakt.add(ctmRacun.getIntAtCol("BRDOK"));

                    DataDoCode.izvrsiKod("UPDATE fakt SET INDIVIDUALVATID=? WHERE GODINA=? AND SKLAID=? AND BRDOK=?",
                            paramsEfakt);
                }
                SystemOut.println("idPrijave " + idPrijave);
                odgovor = true;
            }

        } catch (JSONException e) {

            // Only JSONException is caught; any other exception from the call propagates to the
            // caller.
            e.printStackTrace();
            odgovor = false;

        }
        return odgovor;
    }

    /**
     * Builds the older record format. It uses the English month name, the text TIP and VRSTA, and
     * ForeignDocument for ENTITET INO. Only status 500 is read as an error here.
     */
    static boolean posaljiPdvEvidenciju(CursorTableModel ctmRacun, int id) {
        boolean odgovor = false;

        // mjesec maps MJESEC 1 to 12 onto English month names for VatPeriod, e.g. 3 gives "March".
        String mjesec = "";
        // A MJESEC outside 1 to 12 leaves VatPeriod as an empty string.
        switch (ctmRacun.getIntAtCol("MJESEC")) {

            case 1:
                mjesec = "January";
                break;
            case 2:
                mjesec = "February";
                break;
            case 3:
                mjesec = "March";
                break;
            case 4:
                mjesec = "April";
                break;
            case 5:
                mjesec = "May";
                break;
            case 6:
                mjesec = "June";
                break;
            case 7:
                mjesec = "July";
                break;
            case 8:
                mjesec = "August";
                break;
            case 9:
                mjesec = "September";
                break;
            case 10:
                mjesec = "October";
                break;
            case 11:
                mjesec = "November";
                break;
            case 12:
                mjesec = "December";
        }
        try {
            SimpleDateFormat formatSEF = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS",
                    new DateFormatSymbols(Locale.UK));

            JSONObject jsonDokument = new JSONObject();
            jsonDokument.put("DocumentNumber", ctmRacun.getStringAtCol("RACUN"));
            jsonDokument.put("TurnoverDate", formatSEF.format(ctmRacun.getDateAtCol("DATUM_OBRTA")));
            if (Dodatak.hermes()) {
                jsonDokument.put("PaymentDate", JSONObject.NULL);
            } else {
                jsonDokument.put("PaymentDate", formatSEF.format(ctmRacun.getDateAtCol("DATUM_PLACANJA")));
            }
            // DocumentType here is the text TIP. The fakt query always gives "Invoice"; the promet
            // and predrac query gives "Invoice", "PrepaymentInvoice" or an empty string.
            jsonDokument.put("DocumentType", ctmRacun.getStringAtCol("TIP"));
            jsonDokument.put("year", ctmRacun.getIntAtCol("GODINA"));
            jsonDokument.put("TurnoverDescription", "");
            jsonDokument.put("TurnoverAmount", ctmRacun.getDoubleAtCol("ZA_PLACANJE"));

            jsonDokument.put("VatBaseAmount20", ctmRacun.getDoubleAtCol("OSNOVICA20"));
            jsonDokument.put("VatAmount10", ctmRacun.getDoubleAtCol("POREZ10"));
            jsonDokument.put("VatBaseAmount10", ctmRacun.getDoubleAtCol("OSNOVICA10"));
            jsonDokument.put("VatAmount20", ctmRacun.getDoubleAtCol("POREZ20"));

            // VatAmount is UKUPAN_POREZ, the 20% plus 10% tax, and TotalAmount repeats
            // ZA_PLACANJE.
            jsonDokument.put("VatAmount", ctmRacun.getDoubleAtCol("UKUPAN_POREZ"));
            jsonDokument.put("TotalAmount", ctmRacun.getDoubleAtCol("ZA_PLACANJE"));
            jsonDokument.put("VatDeductionRight", JSONObject.NULL);
            // DocumentDirection is the text VRSTA: "Outbound" for fakt and for IZ and AV, empty
            // otherwise.
            jsonDokument.put("DocumentDirection", ctmRacun.getStringAtCol("VRSTA"));
            jsonDokument.put("RelatedPartyIdentifier", ctmRacun.getStringAtCol("IDENTBROJ"));

            // ForeignDocument is true only for ENTITET equal to INO, ignoring case.
            jsonDokument.put("ForeignDocument", ctmRacun.getStringAtCol("ENTITET").equalsIgnoreCase("INO"));
            jsonDokument.put("TurnoverDescription20", ctmRacun.getDoubleAtCol("OSNOVICA20") != 0 ? !ctmRacun.getStringAtCol("OPIS20").equalsIgnoreCase("null") ? ctmRacun.getStringAtCol("OPIS20").trim() : "Roba/usluge po opštoj stopi" : "");
            jsonDokument.put("TurnoverDescription10", ctmRacun.getDoubleAtCol("OSNOVICA10") != 0 ? !ctmRacun.getStringAtCol("OPIS10").equalsIgnoreCase("null") ? ctmRacun.getStringAtCol("OPIS10").trim() : "Roba/usluge po posebnoj stopi" : "");
            jsonDokument.put("VatPeriod", mjesec);

            jsonDokument.put("InternalInvoiceOption", JSONObject.NULL);
            jsonDokument.put("CalculationNumber", ctmRacun.getStringAtCol("RACUN"));

            SystemOut.println("json " + jsonDokument);

            // This format goes to the base address unchanged, without the v2 rewrite.
            HttpResponse<JsonNode> httpZahtjev = Unirest.post(Procedure.webadresa_preduzeca + "/vat-recording/individual")
                    .header("content-type", "application/json")
                    .header("ApiKey", Procedure.apikey_preduzeca)
                    .body(jsonDokument)
                    .asJson();

            SystemOut.println("Status int " + httpZahtjev.getStatus());
            SystemOut.println("Status text " + httpZahtjev.getStatusText());
            // Only 500 is read as an error here. A 400 or any other non-200 status returns false
            // with no message and no log row.
            if (httpZahtjev.getStatus() == 500) {
                SystemOut.println("Status body " + httpZahtjev.getBody());
                JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
                String Message = jsonObject.getString("Message");
                switch (Message) {
                    case "Calculation number is not uniqueCalculation number is not unique":
                        Message = "Broj računa več postoji u sistemu pojedinačne evidencije PDV-a!\n" + ctmRacun.getIntAtCol("BRDOK");
                }

                if (id != 0) {
                    ArrayList<Object> paramsEfakt = new ArrayList<>();

                    paramsEfakt.add("evidencijaPDV");
                    paramsEfakt.add(Message);

                    paramsEfakt.add(id);

                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                            paramsEfakt);
                    SwingUtil.prikaziNeispravanUnos(null, "Greška!\n" + Message);
                    odgovor = false;
                } else {
                    ArrayList<Object> paramsEfakt = new ArrayList<>();

                    paramsEfakt.add("evidencijaPDV");
                    paramsEfakt.add(Message);

                    paramsEfakt.add(id);

                    DataDoCode.izvrsiKod("INSERT INTO log_json (skripta, json, odgovor)\tVALUES (?, ?, ?)",
                            paramsEfakt);
                    SwingUtil.prikaziNeispravanUnos(null, "Greška!\n" + Message);
                    odgovor = false;
                }

            }
            if (httpZahtjev.getStatus() == 200) {

                JSONObject jsonObject = new JSONObject(httpZahtjev.getBody().toString());
                // A 200 response stores IndividualVatId the same way as the v2 sender: in promet
                // for a non-zero id, in fakt for 0.
                int idPrijave = jsonObject.getInt("IndividualVatId");

                if (id != 0) {

                    ArrayList<Object> paramsEfakt = new ArrayList<>();
                    paramsEfakt.add(idPrijave);
                    paramsEfakt.add(id);
                    DataDoCode.izvrsiKod("UPDATE promet SET INDIVIDUALVATID=? WHERE ID=?",
                            paramsEfakt);
                } else {

                    ArrayList<Object> paramsEfakt = new ArrayList<>();
                    paramsEfakt.add(idPrijave);
                    paramsEfakt.add(ctmRacun.getIntAtCol("GODINA"));
                    paramsEfakt.add(ctmRacun.getIntAtCol("SKLAID"));
                    paramsEfakt.add(ctmRacun.getIntAtCol("BRDOK"));

                    DataDoCode.izvrsiKod("UPDATE fakt SET INDIVIDUALVATID=? WHERE GODINA=? AND SKLAID=? AND BRDOK=?",
                            paramsEfakt);
                }
                SystemOut.println("idPrijave " + idPrijave);
                odgovor = true;
            }

        } catch (JSONException e) {

            e.printStackTrace();
            odgovor = false;

        }
        return odgovor;
    }

}
