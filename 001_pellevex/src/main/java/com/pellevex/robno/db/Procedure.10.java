package com.pellevex.robno.db;

import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;

public class Procedure extends com.pellevex.osnova.db.Procedure {

    /**
     * Exports one invoice as XML and may mail it. Returns false only for an empty model, or for an
     * EMAIL without '@' after the file is written. Column reads without a row index supply the
     * document-level values (DOK, DPO, VALUTA, SIFRAK, PDV). aPrometid is used only to load the
     * payment-term summary.
     */
    public static boolean exportRacuna(CursorTableModel aData, int aPrometid) {
        if (aData.isEmpty()) {
            return false;
        }
        // With the ICM option off, nothing is written and the method returns true.
        if (Opcija.ukljuceno(Opcija.ICM)) {
            SystemOut.println("usoooooooooooo");
            String filename = "";
            ArrayList<Object> paramsRek = new ArrayList<>();
            paramsRek.add(aPrometid);
            // Each result row is one payment term (BROJDANA) and sums that term's discount over
            // the lines. With IZNMALD 100, KRP.PROCENAT 2 and PO.PROCENAT 17, this gives UMANJENJE
            // 2.00, SALDO 98.00 and SALDO_SAPDV 98 + 16.66 = 114.66. Because of the INNER JOIN,
            // only lines whose producer has a kat_rabat_proizvodjac row for the buyer's category,
            // valid on DPO, are counted. A DATUMDO of '0001-01-01' counts as open-ended.
            String sql = "SELECT K.SIFRA, K.NAZIV,KRP.BROJDANA, ROUND(SUM(PS.IZNMALD), 2)IZNMALD, KRP.PROCENAT, ROUND(SUM(((PS.IZNMALD * KRP.PROCENAT) / 100)), 2) AS UMANJENJE, ROUND(SUM((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100))), 2) AS SALDO, ROUND(SUM(((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) + (((PS.IZNMALD - ((PS.IZNMALD * KRP.PROCENAT) / 100)) * PO.PROCENAT) / 100))), 2) AS SALDO_SAPDV, P.DPO,PS.RABVEL " 
                    + " FROM promet AS P " 
                    + "LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " 
                    + "LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID " 
                    + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " 
                    + "LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID " 
                    + "LEFT OUTER JOIN komt AS KT ON P.KOMTID = KT.ID " 
                    + "INNER JOIN kat_rabat_proizvodjac AS KRP ON KT.KATEGORIJA = KRP.KATEGORIJA AND K.ID = KRP.KOMTID AND KRP.DATUMOD<=P.DPO AND (KRP.DATUMDO >= P.DPO OR KRP.DATUMDO='0001-01-01' ) " 
                    + " WHERE P.ID = ? GROUP BY KRP.BROJDANA ORDER BY KRP.BROJDANA, K.SIFRA";
                // The query runs outside the try below, so a database failure here propagates to
                // the caller instead of being printed.
                CursorTableModel rekap = com.pellevex.basetools.db.DataCollector.vratiKursorZa(sql,paramsRek);
                // The four keys are unboxed in arithmetic below. A key missing from this map
                // throws a NullPointerException, which ends up in the catch.
                Map<String, Double> saldaKolona = vratiSaldoZaKolone(aData, new String[]{"IZNMALD", "IZNOSRAB", "IZPDV", "RABVEL"});
                try {


                    // The whole document is built in memory first and copied to the file only
                    // after the last element is closed.
                    Writer writer = new StringWriter();
                    XmlWriter xmlwriter = new XmlWriter(writer);

                    String lokacija = "C:/EXPORT/Fakture";

                    File fileDok = new File(lokacija);
                    if (!fileDok.exists()) {
                        File createDate = new File(fileDok.getAbsolutePath());
                        createDate.mkdirs();
                    }

                    // One file per document number DOK. A non-empty filename is what later allows
                    // the mail step to attach it.
                    filename = new File(lokacija + "/Faktura_" + aData.getIntAtCol("DOK") + ".xml").getAbsolutePath();
                    PrintWriter out = TextPrinter.createPrintWriter(filename);


                    xmlwriter.writeEntity("?xml");
                    xmlwriter.writeAttribute("version", "1.0");
                    xmlwriter.writeAttribute("encoding", "utf-8");
                    xmlwriter.endEntity("?");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Faktura");
                    xmlwriter.writeAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
                    xmlwriter.writeText("\n");

                    //prodavac
                    xmlwriter.writeEntity("Dobavljac");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("PIB");
                    // The company fields used here and below are not declared in this class; they
                    // come from the parent class.
                    xmlwriter.writeText(pdv_broj_preduzeca);
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Naziv");
                    xmlwriter.writeText(naziv_preduzeca);
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("GLNDobavljac");
                    xmlwriter.writeText(identbroj_preduzeca);
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Dobavljac");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Dokumenti");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Dokument");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Datum");
                    xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol("DPO")));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Broj");
                    xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Otpremnica");
                    xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Napomena");
                    xmlwriter.writeText("");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");
                    /*
                     * primalac
                     */
                    xmlwriter.writeEntity("GLNPrimaoc");
                    // The receiver is encoded as SIFRAK and POSLOVNA joined by a hyphen, e.g.
                    // 1234-2. GLNKupac uses SIFRAK alone.
                    xmlwriter.writeText(aData.getIntAtCol("SIFRAK") + "-" + aData.getIntAtCol("POSLOVNA"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("GLNKupac");
                    xmlwriter.writeText(aData.getIntAtCol("SIFRAK") + "");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");
                    /*
                     * vrednosti
                     */
                    xmlwriter.writeEntity("Vrednosti");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Valuta");
                    xmlwriter.writeText("KM");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Fakturna");
                    // Fakturna, NetoFakturna and Osnovica are all IZNMALD minus IZNOSRAB, rounded
                    // to two places, e.g. 100 − 5 = 95.00.
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Rabat");
                    xmlwriter.writeText("" + NumberUtil.round(saldaKolona.get("IZNOSRAB"), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("RabatProcenat");
                    xmlwriter.writeText("" + NumberUtil.round(saldaKolona.get("RABVEL"), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");
                    
                    xmlwriter.writeEntity("NetoFakturna");
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("ZaUplatu");
                    // Adds the VAT sum to the net, e.g. 95 + 16.15 = 111.15.
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB") + saldaKolona.get("IZPDV")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Vrednosti");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("DatumValute");
                    xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol("VALUTA")));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    //stavke
                    xmlwriter.writeEntity("Stavke");
                    xmlwriter.writeText("\n");

                    // Lines with an absolute MALCEN below 0.01 are left out, while negative prices
                    // are still written.
                    for (int i = 0; i < aData.getRowCount(); i++) {

                        // Maps only these ten letters to ASCII; any other non-ASCII character
                        // passes through unchanged. The producer name below gets the same mapping.
                        String nazivArtikla = aData.getStringAtCol(i, "ARTIKAL");
                        nazivArtikla = nazivArtikla.replace('Đ', 'D');
                        nazivArtikla = nazivArtikla.replace('Ž', 'Z');
                        nazivArtikla = nazivArtikla.replace('Ć', 'C');
                        nazivArtikla = nazivArtikla.replace('Č', 'C');
                        nazivArtikla = nazivArtikla.replace('Š', 'S');
                        nazivArtikla = nazivArtikla.replace('đ', 'd');
                        nazivArtikla = nazivArtikla.replace('ž', 'z');
                        nazivArtikla = nazivArtikla.replace('ć', 'c');
                        nazivArtikla = nazivArtikla.replace('č', 'c');
                        nazivArtikla = nazivArtikla.replace('š', 's');

                        String nazivProizvodjaca = aData.getStringAtCol(i, "PR_NAZIV");
                        nazivProizvodjaca = nazivProizvodjaca.replace('Đ', 'D');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Ž', 'Z');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Ć', 'C');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Č', 'C');
                        nazivProizvodjaca = nazivProizvodjaca.replace('Š', 'S');
                        nazivProizvodjaca = nazivProizvodjaca.replace('đ', 'd');
                        nazivProizvodjaca = nazivProizvodjaca.replace('ž', 'z');
                        nazivProizvodjaca = nazivProizvodjaca.replace('ć', 'c');
                        nazivProizvodjaca = nazivProizvodjaca.replace('č', 'c');
                        nazivProizvodjaca = nazivProizvodjaca.replace('š', 's');

                        if (Math.abs(aData.getDoubleAtCol(i, "MALCEN")) >= 0.01){
                        xmlwriter.writeEntity("Stavka");
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("Sifra");
                        xmlwriter.writeText(aData.getStringAtCol(i, "SIFRAN"));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("GTIN");
                        xmlwriter.writeText(aData.getStringAtCol(i, "BAR_KOD"));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("Naziv");
                        xmlwriter.writeText(nazivArtikla);
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("JedinicaMere");
                        // Trimmed so that surrounding spaces in JM do not reach the XML.
                        xmlwriter.writeText(aData.getStringAtCol(i, "JM").trim());
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("Proizvodjac");
                        xmlwriter.writeText(nazivProizvodjaca);
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("Kolicina");
                            // Doubles are written with Java's default formatting, so 3 becomes
                            // "3.0" and ten million becomes "1.0E7".
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "KOL"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("RokUpotrebe");
                        xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol(i, "ROK_TRAJANJA")));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("BrojSerije");
                        // SERIJA is read as a double, so a series 123 is written as "123.0".
                        xmlwriter.writeText("" + aData.getDoubleAtCol(i, "SERIJA"));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("DatumSerije");
                        // Uses ROK_TRAJANJA, the same value as RokUpotrebe.
                        xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol(i, "ROK_TRAJANJA")));
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                        xmlwriter.writeEntity("SertifikatSerije");
                        xmlwriter.writeText("");
                        xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("CenaFakturna");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "MALCEN"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");
                            
                            xmlwriter.writeEntity("Rabat");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "IZNOSRAB"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("RabatProcenat");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "RABVEL"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("CenaNetoFakturna");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "IZNMALD"));
                            xmlwriter.endEntity();
                            xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("PorezProcenat");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "PDV"));
                            xmlwriter.endEntity();
                        xmlwriter.writeText("\n");

                            xmlwriter.writeEntity("PorezVrednost");
                            xmlwriter.writeText("" + aData.getDoubleAtCol(i, "IZPDV"));
                            xmlwriter.endEntity();
                        xmlwriter.writeText("\n");

                        xmlwriter.endEntity("Stavka");
                        xmlwriter.writeText("\n");
                        }

                    }

                        xmlwriter.endEntity("Stavke");
                    xmlwriter.writeText("\n");
                    /*
                     * porezi
                     */
                    xmlwriter.writeEntity("Porezi");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Porez");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Procenat");
                    // Only one Porez block is written. Its rate comes from the document-level PDV,
                    // and its base and amount are whole-document sums.
                    xmlwriter.writeText("" + aData.getDoubleAtCol("PDV"));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Osnovica");
                    xmlwriter.writeText("" + NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Vrednost");
                    xmlwriter.writeText("" + NumberUtil.round(saldaKolona.get("IZPDV"), 2));
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Porez");
                    xmlwriter.writeText("\n");
                    xmlwriter.endEntity("Porezi");
                    xmlwriter.writeText("\n");
                    /*
                     * valuta
                     */
                    xmlwriter.writeEntity("Valutacije");
                    xmlwriter.writeText("\n");

                    xmlwriter.writeEntity("Model");
                    xmlwriter.writeText("0");
                    xmlwriter.endEntity();
                    xmlwriter.writeText("\n");

                    // Writes one Valutacija per payment term whose UMANJENJE is non-zero; terms
                    // with no discount are skipped. Its date is DPO plus BROJDANA days, so a
                    // BROJDANA of 30 gives DPO + 30.
                    for (int i = 0; i < rekap.getRowCount(); i++) {
                        if(rekap.getDoubleAtCol(i, "UMANJENJE")!=0){
                        xmlwriter.writeEntity("Valutacija");
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Datum");
                        xmlwriter.writeText(Util.formatDateSql(Util.dateAddDays(aData.getDateAtCol("DPO"), rekap.getIntAtCol(i, "BROJDANA"))));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Vrednost");
                        xmlwriter.writeText("" + rekap.getDoubleAtCol(i, "SALDO_SAPDV"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Popust");
                        xmlwriter.writeText("" + rekap.getDoubleAtCol(i, "UMANJENJE"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("ZiroRacun");
                        xmlwriter.writeText(zirorac_preduzeca);
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("PozivNaBroj");
                        xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.endEntity("Valutacija");
                        xmlwriter.writeText("\n");
                    }
                    }
                    // When no term matched at all, a single full-amount Valutacija is written
                    // instead. Its date is VALUTA and its Popust is 0.00. Vrednost is the rounded
                    // net plus the unrounded IZPDV sum, e.g. 95.00 + 16.15 = 111.15.
                    if(rekap.isEmpty()){
                        xmlwriter.writeEntity("Valutacija");
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Datum");
                        xmlwriter.writeText(Util.formatDateSql(aData.getDateAtCol("VALUTA")));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Vrednost");
                        xmlwriter.writeText("" + (NumberUtil.round((saldaKolona.get("IZNMALD") - saldaKolona.get("IZNOSRAB")), 2) + saldaKolona.get("IZPDV")));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("Popust");
                        xmlwriter.writeText("0.00");
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("ZiroRacun");
                        xmlwriter.writeText(zirorac_preduzeca);
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.writeEntity("PozivNaBroj");
                        xmlwriter.writeText("" + aData.getIntAtCol("DOK"));
                        xmlwriter.endEntity();
                        xmlwriter.writeText("\n");
                        xmlwriter.endEntity("Valutacija");
                        xmlwriter.writeText("\n");
                    }
                    xmlwriter.endEntity("Valutacije");
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Dokument");
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Dokumenti");
                    xmlwriter.writeText("\n");

                    xmlwriter.endEntity("Faktura");

                    // No XML text reaches the file before this point.
                    xmlwriter.close();
                    out.println(writer.toString());
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    // Write errors are only printed here. Execution continues to the mail step,
                    // and the method can still return true.
                    System.err.println("GRESKA ISPIS: " + e.getMessage());
                }
                // The mail is sent only when the rabat query returned rows and a file name was
                // set. Documents without payment terms are exported but not mailed.
                if(rekap.getRowCount()>0 && filename.length()>0){
                    String putanjaFajla = filename;
                    String eMail = aData.getStringAtCol("EMAIL");
                    // The XML file already exists on disk when this check rejects the address.
                    if(!eMail.contains("@")){
                        return false;
                    }

          try
           {
               // Blocks the calling thread for five seconds. An interruption is only printed, and
               // the mail is still sent.
               Thread.sleep( 5000 );   // sleep for 5 seconds
           }
           catch( InterruptedException e )
           {
               System.err.println( e );
           }
        // Subject and body both show the number as DOK/year, e.g. 57/2024, and the exported XML is
        // attached.
        Mail.sendMail(null,0, eMail,naziv_preduzeca + " - Faktura " + aData.getIntAtCol("DOK")+ "/" + godina_preduzeca, "Poštovani,\n\nU prilogu Vam dostavljamo fakturu broj "+ aData.getIntAtCol("DOK")+ "/" + godina_preduzeca+ ".\n\n\nSrdačan pozdrav,\n\n"+naziv_preduzeca,putanjaFajla, false);
    }
            }
        return true;
    }

}
