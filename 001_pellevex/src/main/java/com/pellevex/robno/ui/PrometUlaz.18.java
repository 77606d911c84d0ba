package com.pellevex.robno.ui;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsRead;
import com.pellevex.basetools.ui.XlsxRead;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * Entry document frame whose method below loads item lines from an Excel sheet into the promet
 * header and promets lines.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    private String vrstaSkladista = "";
    private boolean sklaMaloprodaja = false;

    private String vrprom = "";
    private String jci = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int komtid = 0;
    private int porezid = 0;
    private double odnos;
    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private double rabat;
    private double nabavniIznos;
    private double pdv;
    private boolean komt_pdv;
    private String vrsta_skla = "";
    private String pdv_dod = "";
    double pom_nabavnaCena;
    private String opis = "";
    private JTextField txtSifrak;
    private int godina = 0;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    /**
     * ciitamo artikle iz exela
     */
    @SuppressWarnings("static-access")
	boolean upisExelMsProm(String aLokacija, String aKomtEntitet){

        File datotekaXls = new File(aLokacija);
        boolean noviExel = datotekaXls.getName().endsWith("xlsx");
        boolean inoKomitent = aKomtEntitet.equalsIgnoreCase("INO");

        if (!(datotekaXls.exists() && datotekaXls.length() > 0)){
            return true;
        }
        Vector<String> kolone = new Vector<String>();
        kolone.add("RB");
        kolone.add("Carinski broj");
        kolone.add("Šifra");
        kolone.add("NAZIV");
        kolone.add("JM");
        kolone.add("KOLIČINA");
        kolone.add("KOL.KG");
        kolone.add("OZNAKA PALETE");
        kolone.add("BR. KUTIJA");
        kolone.add("BR. PALETA");
        kolone.add("PROD. CENA");
        kolone.add("RABAT %");
        kolone.add("TARIFNI BROJ");
        kolone.add("PDV %");
        kolone.add("POREZ (VRED)");
        kolone.add("VREDNOST");
        CursorTableModel pom_kartica=new CursorTableModel(kolone);
        CursorTableModel pom_karticaProvjere=new CursorTableModel(kolone);
        // The same file is read into two models so that rows removed from the check table leave
        // the import table untouched.
        if (noviExel){
            new XlsxRead(aLokacija, pom_kartica, 9, -1, 0, 18);
            new XlsxRead(aLokacija, pom_karticaProvjere, 9, -1, 0, 18);
        }else{
            new XlsRead(aLokacija, pom_kartica, 9, -1, 0, 18);
            new XlsRead(aLokacija, pom_karticaProvjere, 9, -1, 0, 18);
        }

        int nomenID=0;
        double prodajnaCijena=0;
        double staraNabavnaCijena=0;
        //brisemo iz tabele one koji postoje u bazi
        for (int i=pom_karticaProvjere.getRowCount()-1; i>=0; i--) {
            // Spreadsheet numeric cells come back with a trailing ".0", so that suffix and all
            // spaces are stripped. For example, "12 345.0" becomes "12345".
            String katbr=pom_karticaProvjere.getStringAtCol(i,"Šifra").trim().endsWith(".0")? pom_karticaProvjere.getStringAtCol(i,"Šifra").trim().replace(".0", "").replace(" ", ""):pom_karticaProvjere.getStringAtCol(i,"Šifra").trim().replace(" ", "");
            ArrayList<Object> params = new ArrayList<Object>();
            params.add((String) katbr);
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
            if (Opcije.nomenpred) params.add(Procedure.sifra_preduzeca);
            // Parameters are added in the same order as the placeholders: code, warehouse, then
            // year and firm only when their options are on. Without the firm option, only price
            // list rows with a nonzero sale price count.
            CursorTableModel rsNomen=DataCollector.vratiKursorZa("SELECT N.ID "
                    + "FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
                    + "WHERE N.KATBROJ = ? AND C.SKLAID=? "
                    + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                    + (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0")
                    , params);
            if (!rsNomen.isEmpty()){
                pom_karticaProvjere.removeRow(i);
            }else{
                // The cleaned code is written back so the report shows it as it was looked up.
                pom_karticaProvjere.setValueAt(katbr, i, "Šifra");
            }
        }
        // If the user confirms, the report of unknown items is shown and nothing is written. If
        // the user declines, those rows are dropped by the filter below.
        if (!pom_karticaProvjere.isEmpty()){
            boolean potvrda=SwingUtil.izmjenaPotvrdjena(this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA?");
            if (potvrda){
                SwingUtil.setFocusTo (txtSifrak, true);
                new PokreniReport("PrikazArtikalaizExelaMsProm", pom_karticaProvjere, null, application, false, true);
                return false;
            }
        }
        if (pom_kartica.isEmpty()){
            return false;
        }
        // Backwards for the same reason as above. RB is set to the 1-based sheet position before
        // any removal. The filter leaves only known items with quantity and price above zero, so
        // the division by kolicina further down never sees 0.
        for (int i=pom_kartica.getRowCount()-1; i>=0; i--) {
            pom_kartica.setValueAt(i+1, i, "RB");
            ArrayList<Object> params = new ArrayList<Object>();
            params.add((String) (pom_kartica.getStringAtCol(i,"Šifra").trim().endsWith(".0")? pom_kartica.getStringAtCol(i,"Šifra").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"Šifra").trim().replace(" ", "")));
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
            if (Opcije.nomenpred) params.add(Procedure.sifra_preduzeca);
            CursorTableModel rsNomen=DataCollector.vratiKursorZa("SELECT N.ID "
                    + "FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
                    + "WHERE N.KATBROJ = ? AND C.SKLAID=? "
                    + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                    + (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0")
                    , params);
            if (rsNomen.isEmpty() || pom_kartica.getDoubleAtCol(i,"KOLIČINA")<=0 || pom_kartica.getDoubleAtCol(i,"PROD. CENA")<=0){
                pom_kartica.removeRow(i);
            }
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        // A missing document or due date is stored as 01.01.0001. DPOR is passed as it is.
        dodajUpis("DPO", dpo==null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta==null ? Util.strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        dodajUpis("ODNOS", odnos);
        dodajUpis("JCIBROJ", jci);
        boolean result=insertTab("promet");
        if (!result){
            return false;
        }

        // The same five key columns as the header insert are given again, so findCol returns the
        // ID of the header just written.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs=findCol("promet", "ID");
        result=!rs.isEmpty();
        if (!result){
            return false;
        }
        int prometID = result ? rs.getIntAtCol("ID") : 0;
        //za nivelaciju
        int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
        ProgresDijalog oznaka = new ProgresDijalog("Učitavanje", "Učitavanje u toku", "Učitavanje je završeno", 450, 45);
        for (int i=0; i<pom_kartica.getRowCount(); i++) {
            oznaka.postaviPoruku("Stavka: "+(i+1)+" od "+pom_kartica.getRowCount());
            // Above 99 rows the percentage is scaled by integer division. For example, with 198
            // rows the divisor is 2 and the last row shows 99.
            if (pom_kartica.getRowCount()>99){
                oznaka.postaviProcenat((i+1)/(pom_kartica.getRowCount()/99));
            }else{
                oznaka.postaviProcenat(i+1);
            }

            ArrayList<Object> params = new ArrayList<Object>();
            params.add((String) (pom_kartica.getStringAtCol(i,"Šifra").trim().endsWith(".0")? pom_kartica.getStringAtCol(i,"Šifra").trim().replace(".0", "").replace(" ", ""):pom_kartica.getStringAtCol(i,"Šifra").trim().replace(" ", "")));
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(Procedure.godina_preduzeca);
            if (Opcije.nomenpred) params.add(Procedure.sifra_preduzeca);
            CursorTableModel rsNomen=DataCollector.vratiKursorZa("SELECT N.ID, N.POREZID "
                    + "FROM nomen AS N LEFT OUTER JOIN cenovnik as C on N.ID=C.NOMENID "
                    + "WHERE N.KATBROJ = ? AND C.SKLAID=? "
                    + (Opcije.viseGodina ? " AND C.GODINA=? " : "")
                    + (Opcije.nomenpred ? " AND N.SIFRAP = ? " : " AND C.PRODCENA<>0")
                    , params);
            nomenID = !rsNomen.isEmpty()? rsNomen.getIntAtCol("ID") : 0;
            int porezId = !rsNomen.isEmpty()? rsNomen.getIntAtCol("POREZID") : 0;
            // The tax rate comes from the article's POREZID. An unknown article or tax gives 0 %.
            dodajUslov("ID", porezId);
            rsNomen= readTab ("porez");
            double pdvProcenat = !rsNomen.isEmpty()? rsNomen.getDoubleAtCol("PROCENAT") : 0;
            double kolicina = pom_kartica.getDoubleAtCol(i,"KOLIČINA");
            // Five decimals are used only when both the option and the warehouse average-cost flag
            // are on, otherwise three. For a foreign partner the price is converted by odnos
            // first: 10 × 1.95583 = 19.5583, which becomes 19.558 with three decimals.
            double fakturnaCijena = NumberUtil.round(inoKomitent ? pom_kartica.getDoubleAtCol(i,"PROD. CENA") * odnos :pom_kartica.getDoubleAtCol(i,"PROD. CENA"), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3); //zaokruzujemo na 3 decimale, odnosno 5 za prosjecnu nabavnu
            double fakturniIznos = NumberUtil.round(kolicina * fakturnaCijena, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            double rabat = pom_kartica.getDoubleAtCol(i,"RABAT %");
            double iznosRabata = NumberUtil.round((fakturniIznos * rabat / 100), opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            double nabavniIznos = fakturniIznos - iznosRabata;
            // The unit cost is derived back from the net amount. For example, 3 pcs at 10.000 with
            // a 10 % discount give 30 − 3 = 27, so 9.000 each.
            double nabavnaCijena = NumberUtil.round(nabavniIznos / kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
            prodajnaCijena=0;
            // The sale price stays 0 when cenaNomen finds no price. This call also refreshes the
            // pom_nabavnaCena field.
            if (Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)){
                pom_nabavnaCena=Procedure.pom_nabavna_cena;
                prodajnaCijena=Procedure.pom_prodajna_cena;
            }
            Double tempProdajnaCijenaExel=0.0;
            boolean mjenjajProdajnuCjenovnik=false;
            boolean uradiNivelaciju = false;
            double tempZalihe = 0;
            double ni_stara = prodajnaCijena;
            SystemOut.println(" prodajna_cijena " + prodajnaCijena );
            double prodajniIznos = NumberUtil.round(prodajnaCijena * kolicina,2);
            // The sale price includes VAT, so the tax is taken out of the gross amount. For
            // example, 117.00 at 17 % gives 17.00.
            double izlazniPdv = NumberUtil.round(pdvProcenat * prodajniIznos / (100  + pdvProcenat),2);
            // Continuing the example, with a net cost of 90 the margin amount is 117 − 90 − 17 =
            // 10, which is 11.111 % of cost. With a 100 % discount nabavniIznos is 0, and the Java
            // double division yields Infinity or NaN.
            double iznosRazlikeUCijeni = NumberUtil.round(prodajniIznos - nabavniIznos - izlazniPdv, 2);
            double razlikaUCijeni = NumberUtil.round(iznosRazlikeUCijeni * 100 / nabavniIznos, 3);
            // Input VAT is recorded only for a partner marked as a VAT payer.
            double ulazniPdv = komt_pdv ? NumberUtil.round(nabavniIznos * pdvProcenat / 100,2) : 0;
            dodajUslov("PROMETID", prometID);
            // The line number is the position in the filtered list, not the RB value set above.
            dodajUslov("RBR", i+1);
            dodajUpis("NOMENID", nomenID);
            dodajUpis("KOL", kolicina);
            dodajUpis("FAKTCEN", nabavnaCijena);
            dodajUpis("IZNFAKT", nabavniIznos);
            dodajUpis("RAZCEN", razlikaUCijeni);
            dodajUpis("IZNRAZD", iznosRazlikeUCijeni);
            dodajUpis("MALCEN", prodajnaCijena);
            dodajUpis("IZNMALD", prodajniIznos);
            // FAKTCEN and NABCEN both get the net cost after discount.
            dodajUpis("NABCEN", nabavnaCijena);
            dodajUpis("IZND", nabavniIznos);
            dodajUpis("POREZID", porezId);
            dodajUpis("PDV", pdvProcenat);
            dodajUpis("ULPDV", ulazniPdv);
            dodajUpis("IZPDV", izlazniPdv);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result=insertTab("promets");
            // The price list is touched only after the line insert succeeds. The outcome of the
            // price list insert overwrites result and is not checked before the next row.
            if(result){
                if (staraNabavnaCijena != nabavnaCijena){
			    	/*novu nabavnu cijenu moramo upisati u cenovnik*/
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", nomenID);
                    dodajUpis("NABCENA", nabavnaCijena);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("cenovnik");
                }
			    /*ako je promjenjena prodajna onda upisemo i taj artikal u cenovnik*/
                if (mjenjajProdajnuCjenovnik){
                    Procedure.upisCena(nomenID, sklaid, godina, vrsta_skla, 0, tempProdajnaCijenaExel, 0);
                    if (uradiNivelaciju) {
                        double ni_razlika = prodajnaCijena - ni_stara;
                        double ni_kol = tempZalihe;
                        double ni_nabcen = prodajnaCijena;

                        dodajUslov("ID", this.porezid);
                        CursorTableModel rsNomenPorez = readTab ("nomen");
                        boolean spoljnaPronadjena = !rsNomenPorez.isEmpty();
                        int porezid = spoljnaPronadjena ? rsNomenPorez.getIntAtCol("POREZID") : 0;
                        dodajUslov("ID", porezid);
                        rsNomenPorez = readTab ("porez");
                        spoljnaPronadjena = !rsNomenPorez.isEmpty();
                        double pdv = spoljnaPronadjena ? rsNomenPorez.getDoubleAtCol("PROCENAT") : 0;

                        boolean sklaMaloprodaja=false;
                        double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
                        double ni_izpdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0;
                        double ni_pdv = Procedure.pdv_preduzeca && sklaMaloprodaja ? pdv : 0;

                        dodajUslov("SKLAID", sklaid);
                        if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", "NI");
                        dodajUslov("DOK", brojDokNivelacije);
                        dodajUslov("PRSID", 0);
                        dodajUpis("DPO", (new java.util.Date()));
                        boolean ni_result = insertTab("promet");
                        if (!ni_result) {
                            return false;
                        }
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", vrprom);
                        dodajUslov("DOK", dok);
                        dodajUpis("NI_DOK", brojDokNivelacije);
                        ni_result = insertTab("promet");
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                        dodajUslov("VRPROM", "NI");
                        dodajUslov("DOK", brojDokNivelacije);
                        dodajUslov("PRSID", 0);
                        CursorTableModel ni_rs = findCol("promet", "ID");
                        int ni_prometid = ni_rs.getIntAtCol("ID");
                        if (ni_prometid != 0) {
                            dodajUslov("PROMETID", ni_prometid);
                            dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RB"));
                            dodajUpis("NOMENID", nomenID);
                            dodajUpis("KOL", ni_kol);
                            dodajUpis("STARA", ni_stara);
                            dodajUpis("NABCEN", ni_nabcen);
                            dodajUpis("MALCEN", ni_razlika);
                            dodajUpis("IZNMALD", ni_iznos_razlike);
                            dodajUpis("IZND", ni_iznos_razlike);
                            dodajUpis("POREZID", porezid);
                            dodajUpis("PDV", ni_pdv);
                            dodajUpis("IZPDV", ni_izpdv);
                            dodajUpis("IZM_CENE", "D");
                            result = insertTab("promets");
                        }
                    }
                }
            }
        }
        oznaka.zatvori();

        return true;
    }
}
