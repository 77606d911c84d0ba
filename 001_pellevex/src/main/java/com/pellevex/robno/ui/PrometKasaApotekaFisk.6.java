package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.ui.IzborDokumentaKasaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;

public class PrometKasaApotekaFisk extends PrometFrame {

    private String izlaz_kasa = "";
    private int godina = 0;
    private Date DatumPovratPdv;
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private double saldo = 0d;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtG_r;
    private JTextField txtBrojDokumenta;
    private JTextField txtKasa_sat;
    private JTextField txtKasa_min;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtRbr;
    private JTextField txtBar;
    private int dok = 0;
    private int sifrak = 0;
    protected int brpdv_p = 0;
    protected int sifras = 0;
    protected String g_r = "";
    protected String TABELA = "promet";
    protected String TABELAS = "promets ";

    @Override
    public void printPressed(Component aControl) {
        // Nothing is printed until the entry is valid up to the hour field.
        if (!unosIspravanDo(txtKasa_sat)) return;
        txtSifrak.setFocusable(true);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // If the warehouse row is missing, sklaid becomes 0 and the warehouse report parameters
        // are null.
        boolean result = rs.isEmpty() ? false : true;
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : null);
        paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : null);
        paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : null);
        paramsMap.put("ime_valute", "KM");
        paramsMap.put("izv_naslov", "Poreska faktura");
        paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : null);
        paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : null);
        paramsMap.put("sifra_prs", 0);
        paramsMap.put("NULL_DATUM", Util.strToDate("01.01.0001"));
        paramsMap.put("apoteka", true);
        boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
        int faktura_preuzeo_iznos = (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO);
        SystemOut.println("--------faktura_preuzeo_iznos_" + faktura_preuzeo_iznos);
        // Option value 4 sets all four signature labels. Any other value sets two labels, chosen
        // by whether the option is on.
        if (faktura_preuzeo_iznos == 4) {
            paramsMap.put("label1", "Fakturisao :");
            paramsMap.put("label3", "Robu izdao :");
            paramsMap.put("label4", "Robu prevozio :");
            paramsMap.put("label2", "Robu preuzeo :");            
        } else {
            paramsMap.put("label1",faktura_preuzeo ? "Fakturisao :" : "Robu izdao :");
            paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
        }
        int brojRacuna = dok;
        int brojRacunaFisk = 1;
        int sifraKomitenta = sifrak;
        String nazivKomitenta = txtSifrakNatpis.getText().trim();
        String adresaKomitenta = "";
        String mestoKomitenta = "";
        String idKomitenta = "";
        int idRacuna = prometid;
        // With a zero saldo the dialog starts from the previous document (dok - 1). The customer
        // code is resolved from that document's KOMTID. A missing row gives code 0.
        if (saldo == 0d) {
            brojRacuna = dok - 1;
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);
            rs = findCol(TABELA, "KOMTID");
            result = rs.isEmpty() ? false : true;
            int idkomitenta = result ? rs.getIntAtCol("KOMTID") : 0;
            dodajUslov("ID", idkomitenta);
            rs = findCol("komt", "SIFRA");
            result = rs.isEmpty() ? false : true;
            sifraKomitenta = result ? rs.getIntAtCol("SIFRA") : 0;
        }
        // The filter values follow the key order used below (SKLAID, optional GODINA, VRPROM),
        // with a trailing 0.
        ArrayList<Object> paramsF = new ArrayList<Object>();
        paramsF.add(new Integer(sklaid));
        if (Opcije.viseGodina) paramsF.add(godina);
        paramsF.add(izlaz_kasa);
        paramsF.add(new Integer(0));

        IzborDokumentaKasaDialog idk = new IzborDokumentaKasaDialog(application.getMainFrame(), sifras, txtSifrasNatpis.getText(), txtSifrasVrsta.getText(),
            txtG_r.getText(), brpdv_p, DatumPovratPdv, brojRacuna, sifraKomitenta, saldo, paramsF, application);
        if (idk.execute()) {
            // A zero from the dialog falls back to the current document number, and to fiscal
            // number 1.
            brojRacuna = idk.izabraniRacuni(1) != 0 ? idk.izabraniRacuni(1) : dok;
            brojRacunaFisk = idk.izabraniRacuni(2) != 0 ? idk.izabraniRacuni(2) : 1;

            DatumPovratPdv = idk.datumPovrata();

            sifraKomitenta = idk.izabraniKomitent();
            nazivKomitenta = idk.izabraniKomitentPodaci(1);
            adresaKomitenta = idk.izabraniKomitentPodaci(2);
            mestoKomitenta = idk.izabraniKomitentPodaci(3);
            idKomitenta = idk.izabraniKomitentPodaci(4);
            if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraKomitenta);
            rs = findCol("komt", "ID");
            result = rs.isEmpty() ? false : true;
            int komitentId = result ? rs.getIntAtCol("ID") : 0;
            
            paramsMap.put("rpt_dok", brojRacuna);

            // Both M and Q warehouse types take the retail pricing and report branches.
            boolean sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || 	"Q".equals(txtSifrasVrsta.getText());

            paramsMap.put("naziv_komitenta", nazivKomitenta);
            paramsMap.put("adresa_komitenta", adresaKomitenta);
            paramsMap.put("mesto_komitenta", mestoKomitenta);
            paramsMap.put("id_komitenta", idKomitenta);
            paramsMap.put("opc_akc_rabat", Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT));

            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            int opcija_kasa_kupac_kredit = (int) Opcija.vrednostDouble(Opcija.KASA_KUPAC);
            boolean  opcija_logo  = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");

            // The report name is chosen in layers, and later assignments win: barcode button, PDV
            // return form, description present, kasa credit option, then version S.
            String aReport = sklaVrstaM && !cena_minus_rabat? (Opcije.serija ? "IzvRacuniRacunMaloprodajaSerija" : "IzvRacuniRacunMaloprodaja") : (opcija_logo ? "IzvRacuniPoreskaFakturaLogo" : "IzvRacuniPoreskaFaktura");
            if (idk.buttonNamePressed.equalsIgnoreCase("Poreska faktura Barkod")) aReport = sklaVrstaM && !cena_minus_rabat ? "IzvRacuniRacunMPBarKod" : (opcija_logo ? "IzvRacuniPoreskaFakturaBarKodLogo" : "IzvRacuniPoreskaFakturaBarKod");
            if (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) aReport = "IzvPdvPovratObrazac";

            if (opcija_napomena) { 
                String napomenaOpc = null;
                dodajUslov("SIFRA", 1);
                CursorTableModel napom = readTab("napomena");
                if(!napom.isEmpty()){
                    napomenaOpc = "";
                    // OPIS1 to OPIS20 are joined, skipping blank ones, each followed by a newline.
                    // The result is null when no row exists, and empty when all fields are blank.
                    for (int i = 1; i<21; i++){
                        napomenaOpc += (napom.getStringAtCol("OPIS"+i).trim().length()>0 ?  napom.getStringAtCol("OPIS"+i)+"\n" : "");
                    } 
                }
                paramsMap.put("napomena_opc", napomenaOpc);
                SystemOut.println(napomenaOpc);
            }

            if (opcija_logo) {
                // For example, staragod "D:/dat/" and file "logo" give "D:\dat\gif\logo.gif".
                paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFile + ".gif"));
            }            
            // The parameter order must match the placeholders in the update filter: SKLAID, GODINA
            // (only with viseGodina), VRPROM, DOK, PRSID. All field updates below reuse this one
            // list.
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(new Integer(sklaid));
            if (Opcije.viseGodina) paramsUpdate.add(godina);
            paramsUpdate.add(izlaz_kasa);
            paramsUpdate.add(new Integer(brojRacuna));
            paramsUpdate.add(new Integer(prsid));
            // KOMTID receives the customer's ID, not the code. It is 0 when no komt row matches
            // the chosen code.
            IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(komitentId), TABELA, "KOMTID"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);

            IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(brojRacunaFisk), TABELA, "BRFISK"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);

            if (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac")) {
                    DatumPovratPdv = idk.datumPovrata();
                    IzmjenaPoljaZaDokument.izmjeniPolje(DatumPovratPdv, TABELA, "DATUM_POVRATA_PDV"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            }

            // BRPDV_P is written only for the PDV return form, and only when the number chosen in
            // the dialog differs from the current one.
            if ((brpdv_p != idk.izabraniRacuni(3)) && (idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac"))) {
                    brpdv_p = idk.izabraniRacuni(3);
                    IzmjenaPoljaZaDokument.izmjeniPolje(new Integer(brpdv_p), TABELA, "BRPDV_P"," where SKLAID=? "+ (Opcije.viseGodina ? " AND GODINA=? " : "") +"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
            }

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", brojRacuna);
            dodajUslov("PRSID", prsid);
            // The document row is re-read after the updates to get its ID and KARTICA. An unknown
            // KARTICA leaves placanje_naz empty.
            rs = readTab(TABELA);
            result = rs.isEmpty() ? false : true;
            idRacuna = result ? rs.getIntAtCol("ID") : 0;
            String kartica = result ? rs.getStringAtCol("KARTICA") : "";
            String placanje_naz = "";
            if (kartica.equalsIgnoreCase("V")) placanje_naz = "VIRMAN";
            if (kartica.equalsIgnoreCase("G")) placanje_naz = "GOTOVINA";
            if (kartica.equalsIgnoreCase("A")) placanje_naz = "AVANS";
            if (kartica.equalsIgnoreCase("P")) placanje_naz = "POUZEĆE";

            paramsMap.put("placanje_naz", placanje_naz);


             //Sredina racuna opis
            dodajUslov("PROMETID", idRacuna);
            rs = readTab("opis");
            result = rs.isEmpty() ? false : true;
             if(result){
             String duzinaOpisa =  rs.getStringAtCol("OPIS1") + rs.getStringAtCol("OPIS2")+ rs.getStringAtCol("OPIS3")+ rs.getStringAtCol("OPIS4")+ rs.getStringAtCol("OPIS5")+ rs.getStringAtCol("OPIS6")+ rs.getStringAtCol("OPIS7")+ rs.getStringAtCol("OPIS8")+ rs.getStringAtCol("OPIS9")+ rs.getStringAtCol("OPIS10")+ rs.getStringAtCol("OPIS11")+ rs.getStringAtCol("OPIS12")+ rs.getStringAtCol("OPIS13")+ rs.getStringAtCol("OPIS14")+ rs.getStringAtCol("OPIS15");
                 if (duzinaOpisa.length() > 0) {
                     paramsMap.put("opis1w",rs.getStringAtCol("OPIS1"));
                     paramsMap.put("opis2w",rs.getStringAtCol("OPIS2"));
                     paramsMap.put("opis3w",rs.getStringAtCol("OPIS3"));
                     paramsMap.put("opis4w",rs.getStringAtCol("OPIS4"));
                     paramsMap.put("opis5w",rs.getStringAtCol("OPIS5"));
                     paramsMap.put("opis6w",rs.getStringAtCol("OPIS6"));
                     paramsMap.put("opis7w",rs.getStringAtCol("OPIS7"));
                     paramsMap.put("opis8w",rs.getStringAtCol("OPIS8"));
                     paramsMap.put("opis9w",rs.getStringAtCol("OPIS9"));
                     paramsMap.put("opis10w",rs.getStringAtCol("OPIS10"));
                     paramsMap.put("opis11w",rs.getStringAtCol("OPIS11"));
                     paramsMap.put("opis12w",rs.getStringAtCol("OPIS12"));
                     paramsMap.put("opis13w",rs.getStringAtCol("OPIS13"));
                     paramsMap.put("opis14w",rs.getStringAtCol("OPIS14"));
                     paramsMap.put("opis15w",rs.getStringAtCol("OPIS15"));
                     aReport = sklaVrstaM && !cena_minus_rabat ?  "IzvRacuniRacunMPOpis" : (opcija_logo ? "IzvRacuniPoreskaFakturaOpisLogo" : "IzvRacuniPoreskaFakturaOpis");
                 }
            }
            // Kupac dobija kredit preko kase = program otplate
            if (opcija_kasa_kupac_kredit == 1){
                aReport =  "IzvRacuniRacunMaloprodajaKredit";
                String napomenaOpc = null;
                dodajUslov("PROMETID", idRacuna);
                CursorTableModel kasakredit = readTab("kasakredit");
                if (!kasakredit.isEmpty()) {
                    
                    dodajUslov("PROMETID",idRacuna);
                    CursorTableModel kupac = findCol("kupacpromet","KUPACID");
                    int kupacidw = !kupac.isEmpty()? kupac.getIntAtCol("KUPACID") : 0;
                    // Without a linked buyer the method leaves here without printing. The KOMTID
                    // and BRFISK updates above are already written.
                    if (kupacidw == 0) return;
                    dodajUslov("ID",kupacidw);
                    CursorTableModel rsk = readTab("kupac");
                    int sifraKupacw = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
                    String kupacJMB = !rsk.isEmpty() ? rsk.getStringAtCol("JMB") : "";
                    String kupacNaziv = !rsk.isEmpty() ? rsk.getStringAtCol("NAZIV") : "";
                    String kupacAdresa = !rsk.isEmpty() ? rsk.getStringAtCol("ADRESA") : "";
                    
                    paramsMap.put("kupac", sifraKupacw);
                    paramsMap.put("kupac_naziv", kupacNaziv);
                    paramsMap.put("kupac_jmbg", kupacJMB);
                    paramsMap.put("kupac_adresa", kupacAdresa);
                    
                    // The first installment line is built from the cursor's current row. The loop
                    // then adds rows 1 to getRowCount()-1, each with its due date.
                    napomenaOpc = "PROGRAM OTPLATE KREDITA NA "+kasakredit.getRowCount()+" RATA:" +"\n";
                    napomenaOpc += kasakredit.getIntAtCol("RBR") + ". RATA  UPLAĆENA  GOTOVINOM  ODMAH  I  IZNOSI "+kasakredit.getDoubleAtCol("RATA")+" KM"  +"\n";
                    for (int i = 1; i<kasakredit.getRowCount(); i++){
                      napomenaOpc += kasakredit.getIntAtCol(i,"RBR") + ". RATA  OD  "+kasakredit.getDoubleAtCol(i,"RATA")+" KM DOSPIJEVA  "+ Util.formatDate(kasakredit.getDateAtCol(i,"DATUM"))+"\n" ;
                    } 
                    
                }
                // This replaces any napomena_opc set from the napomena table. It is null when the
                // document has no kasakredit rows.
                paramsMap.put("napomena_opc", napomenaOpc);
                SystemOut.println(napomenaOpc);
            }

            if (Opcije.verzija.equalsIgnoreCase("S")) {
                aReport = "IzvRacuniPoreskaFaktura_srb";
            }

            // M and Q warehouses show prices without VAT. For example, IZNMALD 117, IZPDV 17 and
            // KOL 4 give MALCEN 25.000. The /1 does not change the value.
            String sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
            String sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV)/1,3))" : "(ROUND(PS.IZNMALD/1,2))";
            if (cena_minus_rabat) {
                // When prices are reduced by the rebate, M and Q lines also subtract IZNOSRAB. The
                // amount is then rounded to 2 decimals instead of 3.
                sqlMalcen = sklaVrstaM ? "(ROUND(((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/PS.KOL)/1,3))" : "(ROUND((PS.IZNMALD/PS.KOL/1),3))";
                sqlIznmald = sklaVrstaM ? "(ROUND((PS.IZNMALD-PS.IZPDV-PS.IZNOSRAB)/1,2))" : "(ROUND(PS.IZNMALD/1,2))";
            }
            // For an M or Q warehouse outside version S and without rebate-reduced prices, this
            // replaces both expressions above with the stored MALCEN and IZNMALD values.
            if (sklaVrstaM && !Opcije.verzija.equalsIgnoreCase("S") && !cena_minus_rabat) {
                sqlMalcen = "(ROUND(PS.MALCEN,3))" ;
                sqlIznmald = "(ROUND(PS.IZNMALD,2))" ;
            }
            String opcFiskRacun = ",P.BRFISK  ";

            String rok = Opcije.serija ? ",PS.SERIJA,PS.ROK_TRAJANJA,KS.KONTROLNIBROJ AS KONTROLNI_BROJ" : "";
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(idRacuna));
            // With rebate-reduced M or Q prices, RABVEL and IZNOSRAB come out as zero, so the
            // rebate is not shown a second time. SALDO is always zero. LEFT JOINs keep the
            // document row even when it has no items.
            String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,(' ')ISTADRESA,(' ')ISTOVARNAZIV,N.SIFRA SIFRAN,P.DPO,PS.KOL,"
                    + sqlMalcen + " MALCEN,"+
                    sqlIznmald +"IZNMALD,P.VALUTA,"
                    + (cena_minus_rabat && sklaVrstaM ? "(PS.RABVEL-PS.RABVEL)RABVEL,":"PS.RABVEL,") +" (" + ( cena_minus_rabat && sklaVrstaM ? "PS.IZNOSRAB-PS.IZNOSRAB" : "(ROUND(PS.IZNOSRAB/1,2))" ) + ") IZNOSRAB,POR.SIFRA  SIFPOR,"
                    + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,4)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.BAR_KOD,PS.REDRABAT,P.BRPDV_P,"
                    + "P.OPIS,PS.UKALKMARZA, "
                    + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,"
                    + "K.SIFRA SIFRAK,(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC"
                    + ",K.PDVBROJ,K.MATICNI,K.OPIS1,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,(ME.NAZIV)MESTO,P.OPIS, " +
                     "P.RACUN,P.KNJIZENO,(PS.IZNMALD-PS.IZNMALD) AS SALDO, N.KOMPAK,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS"
                    + opcFiskRacun + rok + " FROM "+TABELA+" as P "
                    +" LEFT OUTER JOIN "+TABELAS+" AS PS ON P.ID = PS.PROMETID"
                    +" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                    +" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                    +" LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                    +" LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
                    +" LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                    +" LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                    + (Opcije.serija ? " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID "
                    + "AND PS.SERIJA = KS.SERIJA" : "")
            +" where P.ID = ? "
            +" order BY PS.RBR ";

            CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
            // Only type G outside version S prints directly. Everything else opens the account
            // choice form. The PDV return form gets no fiscal number text, and prometid is passed
            // only for the promet table.
            if (g_r.equalsIgnoreCase("G") && !Opcije.verzija.equalsIgnoreCase("S")) {
                new PokreniReport(aReport,cursor,paramsMap,application);
            } else {
                IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, "Račun", cursor, paramsMap,
                    idk.buttonNamePressed.equalsIgnoreCase("PDV povrat-obrazac") ? "" : "Po fiskalnom računu broj:" + brojRacunaFisk, true, TABELA.trim().equalsIgnoreCase("promet") ? prometid : 0);   
                application.showFrame(form);
            }


            // Type R clears the screen and reloads the document and saldo after printing.
            if (g_r.equalsIgnoreCase("R") ) {
                slogPronadjen = false;
                naEkran();
                stavkaPronadjena = false;
                naEkranStavku();

                spoljnaPronadjena = false;
                naEkranTab2();

                txtBrojDokumenta.setText("");

                saEkrana();
                onShow();
                podesiSaldo();
            }

                    // Focus is reset only when the printed document is the current one.
                    if (brojRacuna == dok) {
                        if (g_r.equalsIgnoreCase("G")) {
                            SwingUtil.setFocusTo(txtG_r, true);
                            SwingUtil.setFocusTo(txtBrojDokumenta, true);
                            SwingUtil.setFocusTo(txtKasa_sat, true);
                            SwingUtil.setFocusTo(txtKasa_min, true);
                            SwingUtil.setFocusTo(txtRbr, true);
                            SwingUtil.setFocusTo(txtBar, true);
                        } else {
                            SwingUtil.setFocusTo(txtG_r, true);
                        }
                    
                    }
        } else {
            return;
        }
   }


}
