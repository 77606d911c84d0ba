package com.pellevex.robno.ui;

import com.pellevex.basetools.commands.PokreniReport;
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
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

import nove.pomocne.ProgresDijalog;

/**
 * Frame for a stock movement document; the header fields below supply the keys and values used
 * when the Excel import writes promet and promets rows.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {
     
    private String vrstaSkladista = "";
    
    private boolean sklaMaloprodaja = false;
    
    /**
     * Together with sklaid, dok, prsid and, when Opcije.viseGodina is set, godina, this keys the
     * promet header that imported items are attached to.
     */
    private String vrprom = "";
    
    private String jci = "";
    
    private int sklaid = 0;
    
    private int prsid = 0;
    
    private int komtid = 0;
    
    private int porezid = 0;
    
    private double odnos;
    
    private int dok = 0;
        
    private java.util.Date dpo, dpor, valuta;
    
    private String racun;
    
    private double rabat, nabavniIznos, pdv;
    
    private boolean komt_pdv;
    
    private String  vrsta_skla = "",
                    pdv_dod = "",
                    opis = "";
    private JTextField txtSifras;
    private JTextField txtSifrak;
    private int godina = 0;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    
    /*
     * Imports invoice rows from an Excel file as items of a receipt document.
     * Rows whose article is unknown or has no sales price are left out.
     */
    boolean upisExelDragstes(String aLokacija,String aKomtEntitet) {
        // Returns false when the import is refused, the user chooses the report, nothing is read,
        // or the header cannot be written or found. Otherwise returns true, including when the
        // file is missing or empty and nothing is written.
        File datotekaXls = new File(aLokacija);
        // Only a lowercase xlsx suffix selects XlsxRead; every other name goes to XlsRead.
        boolean noviExel = datotekaXls.getName().endsWith("xlsx");
        // Import is refused for partners whose entity is INO, compared without regard to case, and
        // focus returns to txtSifras.
        boolean inoKomitent = aKomtEntitet.equalsIgnoreCase("INO");
        if(inoKomitent){
            SwingUtil.prikaziNeispravanUnos(PrometUlaz.this,"INO komitent, import nije definisan!"); 
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (datotekaXls.exists() && datotekaXls.length() > 0) {
            // NOMENID through NAZIV are filled by this method: KATBR and NAZIV for the report, the
            // rest for the import.
            Vector kolone = new Vector();
            kolone.add("faktura");
            kolone.add("stavka");
            kolone.add("tip");
            kolone.add("datum");
            kolone.add("kolicina");
            kolone.add("valuta");
            kolone.add("primalac");
            kolone.add("nazivprim");
            kolone.add("platilac");
            kolone.add("nazivplat");
            kolone.add("materijal");
            kolone.add("barkod");
            kolone.add("opis");
            kolone.add("grupa");
            kolone.add("cijena");
            kolone.add("neto");
            kolone.add("pdv");
            kolone.add("NOMENID");
            kolone.add("PRODCENA");
            kolone.add("NABCENA");
            kolone.add("KATBR");
            kolone.add("NAZIV");
            
            CursorTableModel pom_kartica = new CursorTableModel(kolone);
            // The file is read twice. This copy is cut down to the rows that cannot be imported,
            // for the report, while the first copy is cut down to the rows that can.
            CursorTableModel pom_karticaProvjere = new CursorTableModel(kolone);
            if (noviExel) {
                new XlsxRead(aLokacija, pom_kartica, 1, -1, 0, 17);
                new XlsxRead(aLokacija, pom_karticaProvjere, 1, -1, 0, 17);
            } else {
                new XlsRead(aLokacija, pom_kartica, 1, -1, 0, 17);
                new XlsRead(aLokacija, pom_karticaProvjere, 1, -1, 0, 17);
            }
            int nomenID = 0;
            double prodajnaCijena = 0; 
            double staraNabavnaCijena = 0;
            // Walks backwards so that removeRow does not shift rows still to be visited.
            for (int i = pom_karticaProvjere.getRowCount() - 1; i >= 0; i--) {
                pom_karticaProvjere.setValueAt(pom_karticaProvjere.getStringAtCol(i, "Barkod"), i, "KATBR");
                pom_karticaProvjere.setValueAt(pom_karticaProvjere.getStringAtCol(i, "opis"), i, "NAZIV");
                // Barcodes are trimmed and all inner spaces removed before the article lookup.
                nomenID = Procedure.nadjiNomenId(pom_karticaProvjere.getStringAtCol(i, "Barkod").trim().replace(" ", ""));
                if(Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)){
                     prodajnaCijena = Procedure.pom_prodajna_cena;
                }
                // A row stays in the check copy when its barcode finds no article or the article's
                // retail price is zero.
                if(nomenID != 0 && prodajnaCijena != 0) {
                    pom_karticaProvjere.removeRow(i);
                }
            }
            if (!pom_karticaProvjere.isEmpty()) {
                // Yes shows the missing articles and writes nothing; No goes on and imports only
                // the rows that resolve.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(PrometUlaz.this, "DA LI ŽELITE PRIKAZ NEPOSTOJEĆIH ARTIKALA	 ILI UPISATI STAVKE KALKULACIJE KOJI POSTOJE?");
                if (potvrda) {
                    SwingUtil.setFocusTo(txtSifrak, true);
                    new PokreniReport("PrikazArtikalaizExela", pom_karticaProvjere, null, application, false, true);
                    return false;
                }
            }
            if (pom_kartica.isEmpty()) {
                return false;
            }
            for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
                nomenID = Procedure.nadjiNomenId(pom_kartica.getStringAtCol(i, "Barkod").trim().replace(" ", ""));
                if(Procedure.cenaNomen(nomenID, sklaid, godina, vrstaSkladista)){
                     prodajnaCijena = Procedure.pom_prodajna_cena;
                }
                SystemOut.println("nomenID " + nomenID);
                if (nomenID != 0 && prodajnaCijena != 0) {
                    pom_kartica.setValueAt(nomenID, i, "NOMENID");
                    pom_kartica.setValueAt(prodajnaCijena, i, "PRODCENA");
                    pom_kartica.setValueAt(staraNabavnaCijena, i, "NABCENA");
                } else {
                    pom_kartica.removeRow(i);
                }
            }
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            // Missing document and due dates are stored as 01.01.0001; DPOR is written as it
            // stands.
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            dodajUpis("DPOR", dpor);
            dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
            dodajUpis("KOMTID", komtid);
            dodajUpis("PDV_DOD", pdv_dod);
            dodajUpis("RACUN", racun);
            dodajUpis("OPIS", opis);
           
            dodajUpis("ODNOS", odnos);
           
            dodajUpis("JCIBROJ", jci);
           
            
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }
            // The header key is built again so that findCol can read back the ID of the header
            // just inserted.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", prsid);
            CursorTableModel rs = findCol("promet", "ID");
            result = (!rs.isEmpty());
            if (!result) {
                return false;
            }
            int prometID = (result ? rs.getIntAtCol("ID") : 0);
            // One leveling document number is taken for the whole import and shared by all its
            // items.
            int brojDokNivelacije = Procedure.prviSlobodanBroj(godina, sklaid, "NI", 0);
            
            ProgresDijalog oznaka = new ProgresDijalog("Učitavanje","Učitavanje u toku","Učitavanje je završeno",450,45);
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                int koeficijent = 1;
                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + pom_kartica.getRowCount());
                // With more than 99 rows the divisor is an integer quotient: 300 rows gives 3, so
                // row 150 shows 50.
                if (pom_kartica.getRowCount() > 99) {
                    oznaka.postaviProcenat((i + 1) / (pom_kartica.getRowCount() / 99));
                } else {
                    oznaka.postaviProcenat(i + 1);
                }
                nomenID = (pom_kartica.isEmpty() ? 0: pom_kartica.getIntAtCol(i, "NOMENID"));
                prodajnaCijena = (pom_kartica.isEmpty() ? 0 : pom_kartica.getDoubleAtCol(i, "PRODCENA"));
                staraNabavnaCijena = (pom_kartica.isEmpty() ? 0 : pom_kartica.getDoubleAtCol(i, "NABCENA"));
                dodajUslov("ID", nomenID);
                CursorTableModel rsNomen = readTab("nomen");
                int porezId = (!rsNomen.isEmpty() ? rsNomen.getIntAtCol("POREZID") : 0);
                int grupaID = (!rsNomen.isEmpty() ? rsNomen.getIntAtCol("GRUPAID") : 0);
                // An article without a matching porez row gets a VAT rate of 0.
                dodajUslov("ID", porezId);
                CursorTableModel rsPorez = readTab("porez");
                double pdvProcenat = (!rsPorez.isEmpty() ? rsPorez.getDoubleAtCol("PROCENAT") : 0);
                double kolicina = pom_kartica.getDoubleAtCol(i, "kolicina");
                // Group 1 articles are booked in units ten times smaller. Quantity is multiplied
                // by 10 and the invoice price divided by 10, so the line amount stays the same: 3
                // at 20.00 becomes 30 at 2.000, still 60.00.
                if (grupaID == 1) {
                    koeficijent = 10;
                }
                kolicina = kolicina * koeficijent;
                // The price is rounded to 5 decimals only when both the option and the warehouse
                // flag are set, otherwise to 3. Rounding happens before the division, so 20.1234
                // gives 20.123 and then 2.0123.
                double fakturnaCijena = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "cijena"), 
                        ((opcijaProsjecnaNabavna5Decimala &&  sklaProsNabCena) ? 5 : 3)) / koeficijent;
                double fakturniIznos = NumberUtil.round(kolicina * fakturnaCijena, 
                        ((opcijaProsjecnaNabavna5Decimala &&  sklaProsNabCena) ? 5 : 3));
                double nabavniIznos = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "neto"), 2);
                double nabavnaCijena = NumberUtil.round(nabavniIznos / kolicina, 
                        ((opcijaProsjecnaNabavna5Decimala &&  sklaProsNabCena) ? 5 : 3));
                // The neto column is taken as the purchase amount, and the discount is the
                // difference from the invoice amount: 60.00 against 54.00 gives 6.00, or 10.00%.
                double iznosRabata = NumberUtil.round(fakturniIznos - nabavniIznos, 2);
                // A zero invoice amount gives Infinity or NaN in double arithmetic rather than an
                // exception. The same holds for a zero quantity above and a zero purchase amount
                // below.
                double rabat = NumberUtil.round((iznosRabata * 100 / fakturniIznos), 2);
                // Input VAT is computed only when komt_pdv is set; otherwise it is zero.
                double ulazniPdv = (komt_pdv ? NumberUtil.round(nabavniIznos * pdvProcenat / 100, 2) : 0);
                Double tempProdajnaCijenaExel = 0.0;
                boolean mjenjajProdajnuCjenovnik = false;
                boolean uradiNivelaciju = false;
                double tempZalihe = 0;
                double ni_stara = prodajnaCijena;
                double prodajniIznos = NumberUtil.round(prodajnaCijena * kolicina, 2);
                // VAT is taken out of the gross retail amount. For example, 10 at 11.70 with 17%
                // gives 117.00 and 17.00 VAT; with a purchase amount of 54.00 the margin is 46.00,
                // or 85.185%.
                double izlazniPdv = NumberUtil.round((pdvProcenat * prodajniIznos / (100 + pdvProcenat)), 2);
                double iznosRazlikeUCijeni = NumberUtil.round(prodajniIznos - nabavniIznos - izlazniPdv, 2);
                double razlikaUCijeni = NumberUtil.round((iznosRazlikeUCijeni * 100 / nabavniIznos), 3);
                dodajUslov("PROMETID", prometID);
                // RBR is the position among the kept rows, so it can differ from the sheet's
                // stavka once rows have been dropped.
                dodajUslov("RBR", i + 1);
                dodajUpis("NOMENID", nomenID);
                dodajUpis("KOL", kolicina);
                dodajUpis("FAKTCEN", fakturnaCijena);
                dodajUpis("IZNFAKT", fakturniIznos);
                dodajUpis("RABAT", rabat);
                dodajUpis("IZNRABAT", iznosRabata);
                dodajUpis("RAZCEN", razlikaUCijeni);
                dodajUpis("IZNRAZD", iznosRazlikeUCijeni);
                dodajUpis("MALCEN", prodajnaCijena);
                dodajUpis("IZNMALD", prodajniIznos);
                dodajUpis("NABCEN", nabavnaCijena);
                dodajUpis("IZND", nabavniIznos);
                dodajUpis("POREZID", porezId);
                dodajUpis("PDV", pdvProcenat);
                dodajUpis("ULPDV", ulazniPdv);
                dodajUpis("IZPDV", izlazniPdv);
                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                // If the item insert fails, the row is skipped without stopping the loop, and no
                // purchase price is written for it.
                result = insertTab("promets");
                if (result) {
                    // The NABCENA column was filled with zero during filtering, so a cenovnik row
                    // is written for every item whose computed purchase price is nonzero.
                    if (staraNabavnaCijena != nabavnaCijena) {
                        dodajUslov("SKLAID", sklaid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", nomenID);
                        dodajUpis("NABCENA", nabavnaCijena);
                        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                        result = insertTab("cenovnik");
                    }
                    if (mjenjajProdajnuCjenovnik) {
                        Procedure.upisCena(nomenID, sklaid, godina, vrsta_skla, 0.0, tempProdajnaCijenaExel.doubleValue(), 0.0);
                        if (uradiNivelaciju) {
                            double ni_razlika = prodajnaCijena - ni_stara;
                            double ni_kol = tempZalihe;
                            double ni_nabcen = prodajnaCijena;
                            dodajUslov("ID", this.porezid);
                            CursorTableModel rsNomenPorez = readTab("nomen");
                            boolean spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            int porezid = (spoljnaPronadjena ? rsNomenPorez.getIntAtCol("POREZID") : 0);
                            dodajUslov("ID", porezid);
                            rsNomenPorez = readTab("porez");
                            spoljnaPronadjena = !rsNomenPorez.isEmpty();
                            double pdv = (spoljnaPronadjena ? rsNomenPorez.getDoubleAtCol("PROCENAT") : 0);
                            boolean sklaMaloprodaja = false;
                            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
                            double ni_izpdv = ((Procedure.pdv_preduzeca && sklaMaloprodaja) ? NumberUtil.round(ni_iznos_razlike * pdv / (100 + pdv), 2) : 0);
                            double ni_pdv = (Procedure.pdv_preduzeca && sklaMaloprodaja ? pdv : 0);
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            dodajUpis("DPO", new java.util.Date());
                            boolean ni_result = insertTab("promet");
                            if (!ni_result) {
                                return false;
                            }
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", vrprom);
                            dodajUslov("DOK", dok);
                            dodajUpis("NI_DOK", brojDokNivelacije);
                            ni_result = insertTab("promet");
                            dodajUslov("SKLAID", sklaid);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", "NI");
                            dodajUslov("DOK", brojDokNivelacije);
                            dodajUslov("PRSID", 0);
                            CursorTableModel ni_rs = findCol("promet", "ID");
                            int ni_prometid = ni_rs.getIntAtCol("ID");
                            if (ni_prometid != 0) {
                                dodajUslov("PROMETID", ni_prometid);
                                dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RED"));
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
        return true;
    }

}
