package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {

    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private Date dpo = null;
    private String vrsta_skla = "";
    private int sklaid = 0;
    private int predracid = 0;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrpromNatpis;

    

    private void stampaPos() {
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        boolean fisk_fm_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM") : false;
        boolean fisk_rabat = Opcija.ukljuceno(Opcija.FISKALNA_KASA) ? Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().contains("RABAT") : false;

        // With article summing on, MALCEN is the quantity-weighted average price, for example
        // 20.00 over 2 units plus 33.00 over 3 units gives 53.00/5 = 10.60. For warehouse type "M"
        // without rabat pricing or an FM/RABAT fiscal device, the discount is taken out first, for
        // example (100 - 10)/4 = 22.50.
        String select = sumiraj_artikle ? (
                "M".equalsIgnoreCase(vrsta_skla)
                ? "SUM(PS.KOL)KOL,"
                + (Opcije.rabat_cena || fisk_fm_rabat || fisk_rabat ? "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN" : "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN")
                + ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                : "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                ) : ("M".equalsIgnoreCase(vrsta_skla)
                ? "PS.KOL,"
                + (Opcije.rabat_cena || fisk_fm_rabat || fisk_rabat ? "ROUND(PS.MALCEN,2)MALCEN," : "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,")
                + "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                );

        // Grouping by N.SIFRA must stay paired with the SUM columns above, and RBR ordering with
        // the plain columns.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";
        ArrayList params = new ArrayList();
        params.add(predracid);
        String sqlPos = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,COALESCE(PO.SIFRA,K.SIFRA) SIFRAK,P.DPO,P.BRFISK,"
                + select
                + ",P.VALUTA,"
                + "PS.RABVEL,POR.SIFRA  SIFPOR,PS.REDRABAT,"
                + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
                + "COALESCE(PO.NAZIV,K.NAZIV)NAZIV_KOMT,COALESCE(PO.ADRESA,K.ADRESA)ADRESA,COALESCE(PO.TEL,K.TEL)TEL,COALESCE(PO.IDENTBROJ,K.IDENTBROJ)IDENTBROJ,COALESCE(PO.IDENTBROJ,K.MATICNI)MATICNI,COALESCE(PO.IDENTBROJ,K.PDVBROJ)PDVBROJ,''OBVEZNIK,K.ZIRORAC,P.KOMTID,' ' TEKST, "
                + "K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, S.OZNAKA,"
                + (!Dodatak.servis_djurdjic() && !Dodatak.cancar() && !Dodatak.darko_str() ? "" : "coalesce(VO.REGBROJ,' ')REGBROJ,coalesce(VC.LK,' ')LK, ")
                + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,PO.NAZIV ISTOVARNAZIV,PO.ADRESA ISTADRESA,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID "
                + " FROM predrac as P "
                + " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID"
                + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                + (!Dodatak.servis_djurdjic() && !Dodatak.cancar() && !Dodatak.darko_str() ? "" : " LEFT OUTER JOIN komt_vozila AS VO ON P.KOMTID=VO.KOMTID and P.VOZILO=VO.SIFRA ")
                + (!Dodatak.servis_djurdjic() && !Dodatak.cancar() && !Dodatak.darko_str() ? "" : " LEFT OUTER JOIN komt_vozaci AS VC ON P.KOMTID=VC.KOMTID and P.VOZAC=VC.SIFRA ")
                + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
                + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
                + " LEFT OUTER JOIN mesto AS ME on COALESCE(PO.MESTO,K.MESTO) = ME.SIFRA "
                + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
                + " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
                + " where P.ID = ? "
                + order_group;

        // The list holds one value for the single placeholder, P.ID.
        CursorTableModel dataPos = DataCollector.vratiKursorZa(sqlPos, params);

        Date sada = new Date();

        if (!Dodatak.cancar() && !Dodatak.auto_in()) {
            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                // The printer name is the option's description, and "GENERIC" is used when the
                // option is off.
                if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                    imeStapaca = Opcija.opis(Opcija.ZBIRNO_KNJIZENJE_RZ, "GENERIC");
                }
                Procedure.naStampacPos(dataPos,
                        this.txtSifrasNatpis.getText(),
                        "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(this.dpo, true),
                        sada.getHours(), sada.getMinutes(),
                        "OTPREMNICA BR: " + dok,
                        imeStapaca, false
                );
            }
            // The same data goes to the printer a second time, so two copies are printed.
            if (dataPos.getRowCount() > 0) {
                String imeStapaca = "GENERIC";
                if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ)) {
                    imeStapaca = Opcija.opis(Opcija.ZBIRNO_KNJIZENJE_RZ, "GENERIC");
                }
                Procedure.naStampacPos(dataPos,
                        this.txtSifrasNatpis.getText(),
                        "M".equalsIgnoreCase(vrsta_skla),
                        Util.formatDate(this.dpo, true),
                        sada.getHours(), sada.getMinutes(),
                        "OTPREMNICA BR: " + dok, imeStapaca, false);
            }
        } else {
            // the dispatch note is shown as a report instead of going to the POS printer
            Map<String, Object> paramsMap = new HashMap<>();
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            // If the warehouse is not found, sklaid becomes 0 and every warehouse parameter below
            // is null.
            sklaid = result ? rs.getIntAtCol("ID") : 0;

            // Version S gives Din, H gives HRK before 2023 and EUR from then on, C gives EUR, and
            // any other version gives KM.
            String imeValute = (Opcije.verzija.equalsIgnoreCase("S") ? "Din" : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? " HRK" : "EUR") : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM")));

            paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : null));
            paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : null));
            paramsMap.put("mjesto_skladista", (result ? rs.getStringAtCol("MJESTO") : null));
            paramsMap.put("adresa_skladista", (result ? rs.getStringAtCol("ADRESA") : null));

            paramsMap.put("ime_valute", imeValute);
            paramsMap.put("sifra_skladista", (result ? rs.getIntAtCol("SIFRA") : null));
            paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : null));
            paramsMap.put("sifra_prs", 0);
            boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
            int faktura_preuzeo_iznos = (int) Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO);
            // The option value 4 sets four signature labels, 3 sets three, and 7 sets two. Any
            // other value picks the labels from whether the option is on.
            if (faktura_preuzeo_iznos == 4) {
                paramsMap.put("label1", "Fakturisao :");
                paramsMap.put("label3", "Robu izdao :");
                paramsMap.put("label4", "Robu prevozio :");
                paramsMap.put("label2", "Robu preuzeo :");
            } else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 3) {
                paramsMap.put("label1", "Fakturisao:");
                paramsMap.put("label3", "Odg. lice:");
                paramsMap.put("label2", "Robu preuzeo:");
            } else if (Opcija.vrednostDouble(Opcija.FAKTURA_PREUZEO) == 7.0) {
                paramsMap.put("label1", "Izdao:");
                paramsMap.put("label2", "Preuzeo:");
            } else {
                paramsMap.put("label1", faktura_preuzeo ? "Fakturisao:" : "Robu izdao:");
                paramsMap.put("label2", faktura_preuzeo ? "Odg. lice:" : "Robu preuzeo:");
            }

            // This runs after the label choice, so it overrides label1 to label3 whatever the
            // option value was.
            if (Dodatak.trend()) {
                paramsMap.put("label3", "Robu fakturisao :");
                paramsMap.put("label1", "Robu izdao :");
                paramsMap.put("label2", "Robu preuzeo :");
            }
            paramsMap.put("rpt_dok", dok);
            paramsMap.put("opc_akc_rabat", Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT));
            paramsMap.put("izv_naslov", "Otpremnica");
            paramsMap.put("softver", "Software: Sample Soft Town +000 00/000-000");

            boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
            boolean opcija_dva_loga = Opcija.ukljuceno(Opcija.DVA_LOGOA);
            String opcija_logoFileFooter = Opcija.opis(Opcija.DVA_LOGOA, "logoFooter");

            boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
            int pomSifraPreduzeca = Opcija.vrednostInt(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
            // A nonzero option value limits the logo to the company with that code.
            if (pomSifraPreduzeca != 0 && pomSifraPreduzeca != Procedure.sifra_preduzeca) {
                opcija_logo = false;
            }

            if (opcija_napomena) {
                String napomenaOpc = null;
                // The note comes from the row with SIFRA 1. Its non-blank OPIS1 to OPIS20 fields
                // are joined, one per line. It is null when no row exists and an empty string when
                // all fields are blank.
                dodajUslov("SIFRA", 1);
                CursorTableModel napom = readTab("napomena");
                if (!napom.isEmpty()) {
                    napomenaOpc = "";
                    for (int i = 1; i < 21; i++) {
                        napomenaOpc += napom.getStringAtCol("OPIS" + i).trim().length() > 0
                                ? napom.getStringAtCol("OPIS" + i) + "\n" : "";
                    }
                }
                paramsMap.put("napomena_opc", napomenaOpc);
            }
            if (Opcija.ukljuceno(Opcija.LOGO_VELIKI)) {
                // Paths are built under staragod with forward slashes turned into backslashes.
                paramsMap.put("logo_header", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (opcija_logoFile) + ".gif");
            }
            if ((opcija_logo)
                    || (opcija_dva_loga) || Dodatak.bracaLazic()) {
                paramsMap.put("logo", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (opcija_logoFile) + ".gif");

                paramsMap.put("logo_footer", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logoFooter" : opcija_logoFileFooter) + ".gif");
                // With the "BEZ PODATAKA" description, this replaces any header set by LOGO_VELIKI
                // with logo_header.gif.
                if (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA")) {
                    paramsMap.put("logo_header", (Opcije.staragod.replace('/', '\\')) + "gif\\" + (Opcija.opis(Opcija.DVA_LOGOA).equalsIgnoreCase("BEZ PODATAKA") ? "logo_header" : opcija_logoFileFooter) + ".gif");
                }
            }
            IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,
                    "IzvOtpremnicaA5_RZ",
                    "Otpremnica ", dataPos, paramsMap, "", true, 0
            );
            application.showFrame(form);
        }
    }
    

    
    /**
     * The panels turn red only for RZ documents under the servis_djurdjic addition. Otherwise they
     * use the normal background.
     */
    public void podesiPozadinu() {
        pnlUnos.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        pnlGlavni.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        txtVrpromNatpis.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        panelU.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
        pnlSaldo.setBackground(Dodatak.servis_djurdjic() && vrprom.equalsIgnoreCase("RZ") ? Color.red : pozadina);
    }
}
