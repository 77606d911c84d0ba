package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import javax.swing.JTextField;

public class PrometIzlazTrupci extends PrometFrame {
    private int godina = 0;
    private int sifraSkladista = 0;
    private int skladisteId = 0;
    private String vrstaPromjene;
    private int dokument = 0;
    private Date datumFakt = null;
    private int sifraPoslovnaJedinica = 0;
    private int prsId = 0;
    private int redniBrojStavke = 0;
    private double kolicina = 0;
    private double nomenklaturnaCijena = 0;
    private int prometId = 0;
    private int nomenId = 0;
    private double porezProcenat = 0;
    private String sifraPoreza = "";
    private DBTableModel mdlSpisak;

    private JTextField txtSkladisteVrsta;

    private JTextField txtSifraArtikla;
    private JTextField txtRedniBrojStavke;
    private JTextField txtZalihe;

    private JTextField txtVrijednost;
    private JTextField txtRUC;
    private JTextField txtDokument;
    private JTextField txtNI_Dok;
    private JTextField txtOsnovica;
    private JTextField txtPdv;
    private JTextField txtRabat;
    private JTextField txtPlacanje;

    @Override
    public void onShow() {
            // For "P" and "M" warehouses the stored price includes VAT, so the base is
            // price*qty*100/(100+pdv): 11.70 * 10 at 17 gives 100.00. For "V" the price excludes
            // VAT, which is added on top. Each warehouse type fills only its own column set and
            // leaves the other at 0. Cijena divides by the quantity.
            String sql = "select rbr as Rbr, nomen.sifra as Sif_art, nomen.naziv as Naziv_art, promets.kol as Kolicina,"
                    + " promets.malcen as Nom_cijena, promets.rabvel as Rabat_proc,"
                    + " promets.iznosrab as Rabat_vel, "
                    + " (((promets.malcen*promets.kol)-(promets.iznosrab))/( promets.kol)) as Cijena,"
                    + " (((promets.malcen*promets.kol)-(promets.iznosrab))) as UKUPNO, "
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',(( promets.MALCEN*promets.KOL*100)/(100+promets.PDV)),0) as bezRabataIpdv, "
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL)),0) as bezRabataIpdvV, "
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB),0) as Osnovica, "
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)),0) as OsnovicaV, "
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV))*(promets.PDV/100),0) as pdv1, "
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)*(promets.PDV/100)),0) as pdvV,"
                    + " IF(skla.VRSTA_SKLADISTA='P' OR skla.VRSTA_SKLADISTA='M',((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)-promets.IZNOSRAB)+((promets.MALCEN*promets.KOL*100)/(100+promets.PDV)*(promets.PDV/100)),0) as zaUplatu,"
                    + " IF(skla.VRSTA_SKLADISTA='V',((promets.MALCEN*promets.KOL-promets.IZNOSRAB)+((promets.MALCEN)*promets.KOL-promets.IZNOSRAB)*(promets.PDV/100)),0) as zaUplatuV,"
                    + " (promets.IZNMALD-promets.IZNOSRAB-promets.IZND-IF(skla.VRSTA_SKLADISTA='M',promets.IZPDV,0)) as RUC from promets "
                    + " left outer join nomen on nomen.id = promets.nomenid "
                    + " left outer join promet on promet.id = promets.prometid "
                    + " left outer join skla on skla.id = promet.sklaid "
                    + " where promet.sklaid=? and promet.vrprom=? and promet.dok=? order by rbr desc ";

            // The order must match the placeholders: warehouse, change type, document.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(skladisteId);
            params.add(vrstaPromjene);
            params.add(dokument);
            mdlSpisak.setQuery(sql, params);
            configureTable();
            super.onShow();
    }

    @Override
    protected void configureTable() {
         // The table model is swapped in only when the query returned rows.
         if (mdlSpisak.getRowCount() != 0) {
            getTable().setModel(mdlSpisak);
        }
        SwingUtil.setColumn(tblSpisak, "Rbr", 20, 30, 40);
        SwingUtil.setColumn(tblSpisak, "Sif_art", 40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "Naziv_art", 100, 250, 250);
        SwingUtil.setColumn(tblSpisak, "Kolicina", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Nom_cijena", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Rabat_proc", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Rabat_vel", 50, 70, 90);
        SwingUtil.setColumn(tblSpisak, "Cijena", 80, 110, 110);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 120);
        // These columns have zero width. They stay in the model so podesiSaldo can total them.
        SwingUtil.setColumn(tblSpisak, "RUC", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "bezRabataIpdv", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "Osnovica", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "pdv1", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "zaUplatu", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "bezRabataIpdvV", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "OsnovicaV", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "pdvV", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "zaUplatuV", 0,0,0);

        super.configureTable();
    }

    @Override
    public void posleUspeleAkcije() {
        // The list is requeried before the totals are recalculated, so the totals include the item
        // just saved.
        mdlSpisak.requery();
        podesiSaldo();
        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();
        txtZalihe.setText("");
        unosIspravanDo(txtRedniBrojStavke);
        SwingUtil.setFocusTo(txtRedniBrojStavke, true);
        // Focus lands last on the article field, after the ordinal field is prepared.
        SwingUtil.setFocusTo(txtSifraArtikla, true);
        super.posleUspeleAkcije();
    }

    @Override
    public void podesiSaldo() {
            Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"Rabat", "RUC",
                        "bezRabataIpdvV", "OsnovicaV", "pdvV", "zaUplatuV", "bezRabataIpdv", "Osnovica", "pdv1", "zaUplatu"});

            // The warehouse type chooses which column set fills the totals. Any other type leaves
            // the fields as they were.
            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")){

                txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));
                double rabatV = NumberUtil.round(saldaKolona.get("Rabat"), 2);
                txtRabat.setText(rabatV + "");

                double vrijednostBezRabataBezPdv = NumberUtil.round(saldaKolona.get("bezRabataIpdvV"), 2);
                txtVrijednost.setText(vrijednostBezRabataBezPdv + "");

                double osnovicaV = NumberUtil.round(saldaKolona.get("OsnovicaV"), 2);
                txtOsnovica.setText(NumberUtil.round(osnovicaV, 2) + "");

                double pdvM = NumberUtil.round(saldaKolona.get("pdvV"), 2);
                txtPdv.setText(NumberUtil.round(pdvM, 2) + "");

                double zaUpaltu = NumberUtil.round(saldaKolona.get("zaUplatuV"), 2);
                txtPlacanje.setText(NumberUtil.round(zaUpaltu, 2) + "");

            }

            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") || txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")){

                txtRUC.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RUC"), 2)));

                txtRabat.setText((NumberUtil.round(saldaKolona.get("Rabat"), 2)) + "");

                txtVrijednost.setText((NumberUtil.round(saldaKolona.get("bezRabataIpdv"), 2)) + "");

                txtOsnovica.setText((NumberUtil.round(saldaKolona.get("Osnovica"), 2)) + "");

                txtPdv.setText((NumberUtil.round(saldaKolona.get("pdv1"), 2)) + "");

                txtPlacanje.setText((NumberUtil.round(saldaKolona.get("zaUplatu"), 2)) + "");

            }
                super.podesiSaldo();

        super.podesiSaldo();
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is Rbr in the list query.
        txtRedniBrojStavke.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtSifraArtikla, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtSifraArtikla);
        }
        super.onItemSelect(aRow, aColumn, aEditMode);
    }

    @Override
    public boolean brisanjeDok() {
        int NI_dok = 0;
        if (Opcije.ni_izlaz) {
            dodajUslov("ID", prometId);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }

        int rbrW = 0;
        dodajUslov("PROMETID", prometId);
        CursorTableModel rs = readTab("promets");
        boolean result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        for (int i = 0; i < rs.getRowCount(); i++) {
            rbrW = result ? rs.getIntAtCol(i, "RBR") : 0;
            int sifranW = result ? rs.getIntAtCol(i, "NOMENID") : 0;
            double kolW = result ? rs.getDoubleAtCol(i, "KOL") : 0;
            double izndW = result ? rs.getDoubleAtCol(i, "IZND") : 0;
            double iznmaldW = result ? rs.getDoubleAtCol(i, "IZNMALD") : 0;

            result = Procedure.lagerKontrola(this, skladisteId, godina, prsId, sifranW, vrstaPromjene, kolW, izndW, iznmaldW, "B");
            if (result) {
                dodajUslov("PROMETID", prometId);
                dodajUslov("RBR", rbrW);
                // SIFKOR is written to the matching item before it is deleted.
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");
                dodajUslov("PROMETID", prometId);
                dodajUslov("RBR", rbrW);
                result = deleteTab("promets");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu kolicinu na lageru.");
                SwingUtil.setFocusTo(txtRedniBrojStavke);
            }
        }
        // The header is deleted after the loop whatever the per-item results were.
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        deleteTab("PROMET");
        onShow();
        return result;
    }

    @Override
    public void deleteDokPressed(Component control) {
        // The document must be loaded and found, and the user must confirm, before deletion goes
        // ahead.
        if (!citanje()) {
            return;
        }
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                "Dokument \"" + dokument + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDokument, true);
        super.deleteDokPressed(control);
    }

    /**
     * Automatska nivelacija stavke kada se nomenklaturna cijena razlikuje od
     * tekuce cijene artikla koju vraca Procedure.cenaNomen.
     */
    protected boolean automatskaNivelacija() {
        Procedure.cenaNomen(nomenId, skladisteId, godina, txtSkladisteVrsta.getText().trim());
        double ni_stara = Procedure.pom_prodajna_cena;

        // Leveling runs only when the item's nominal price differs from the current article price
        // that Procedure.cenaNomen leaves in Procedure.pom_prodajna_cena, and the quantity is not
        // zero. For a "PK" change the sign flips: nominal 12, current 10, quantity 5 gives a
        // difference of 2 and an amount of 10.00, while "PK" gives -2 and -10.00.
        if ((nomenklaturnaCijena != ni_stara) && (kolicina != 0)) {
            boolean nivelacijaPovrata = vrstaPromjene.equalsIgnoreCase("PK");
            double ni_razlika = nivelacijaPovrata ? ni_stara - nomenklaturnaCijena : nomenklaturnaCijena - ni_stara;
            double ni_kol = kolicina;
            double ni_nabcen = nivelacijaPovrata ? ni_stara : nomenklaturnaCijena;
            String ni_tarifa = sifraPoreza;
            int ni_brojDokumenta = vrstaPromjene.hashCode() * 1000 + dokument;
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            dodajUslov("PRSID", prsId);
            CursorTableModel rs = findCol("promet", "NI_DOK");
            // All leveling items of one document share one "NI" document. The number already
            // stored in the source header's NI_DOK is reused, otherwise the first free "NI" number
            // for this warehouse (and year) is used, and the hash-based value stays only when
            // neither is found.
            int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                ArrayList<Object> paramsDok = new ArrayList<Object>();
                paramsDok.add(skladisteId);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");

                int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
                if (ni_dok_prvi != 0) {
                    ni_brojDokumenta = ni_dok_prvi;
                }
            }
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            // VAT is split out of the difference only for "M" warehouses when
            // Procedure.pdv_preduzeca is set. At 17 percent an amount of 10.00 gives 10*17/117 =
            // 1.45.
            double ni_izpdv = (Procedure.pdv_preduzeca && txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) ? NumberUtil.round(ni_iznos_razlike * porezProcenat / (100 + porezProcenat), 2) : 0.0D;
            double ni_pdv = (Procedure.pdv_preduzeca && txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) ? porezProcenat : 0.0D;
            SystemOut.println("nivelacije--------2" + vrstaPromjene);
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prsId);
            // With no invoice date, a fixed placeholder date is written to DPO.
            dodajUpis("DPO", datumFakt == null ? Util.strToDate("01.01.0001") : datumFakt);
            // Only a failed header write returns false. The results of the later writes are not
            // returned.
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", prsId);
            // The ID of the "NI" header just written is read back so the item can be tied to it.
            // The item keeps the source item's ordinal.
            rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", redniBrojStavke);
            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", ni_kol);
            dodajUpis("STARA", nivelacijaPovrata ? nomenklaturnaCijena : ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("IZND", ni_iznos_razlike);
            dodajUpis("POREZID", ni_tarifa);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);

            result = insertTab("promets");
            // A newly taken "NI" number is written into the source header's NI_DOK, so later items
            // of the same document land in the same leveling document.
            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID", skladisteId);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrstaPromjene);
                dodajUslov("DOK", dokument);
                dodajUslov("PRSID", prsId);
                dodajUpis("NI_DOK", ni_brojDokumenta);
                result = insertTab("promet");
            }
        }
        return true;
    }

    @Override
    public void printPressed(Component aControl) {
        // The report gets the same warehouse, year, change type, document and unit keys as this
        // document.
        IzvjestajRacuni form = new IzvjestajRacuni(application, " promet ", sifraSkladista, godina, vrstaPromjene, dokument, prsId, sifraPoslovnaJedinica);
        application.showFrame(form);
        super.printPressed(aControl);
    }
}
