/*
 * Lets the user pick a warehouse, a document date, a document number and a date range with an
 * optional document-number range. It then copies grouped stock lines from existing documents into
 * one new promet header of kind GR, with matching promets rows. saEkrana copies the text fields
 * into the int and Date fields that the queries and inserts read. unosIspravanDo checks those
 * fields in screen order and stops early at the field passed as aControl. onShow previews the
 * grouped quantities in the inherited table, and printPressed rechecks that the document number is
 * free before running upisPromet or upisPromet1, chosen by button name. Conditions and values are
 * staged with dodajUslov and dodajUpis immediately before each insertTab, findCol or readTab call
 * that belongs to them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The int and Date fields below hold the values last parsed by saEkrana; the query and insert
 * methods read these fields, not the text fields, so saEkrana must run first (unosIspravanDo and
 * citanje call it).
 */
public class PrometAutomatskiUpisOtpremnicaGlobus extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    /**
     * Holds the preview result shown in tblSpisak; onShow replaces it only when its query branch
     * runs, otherwise the previous result stays.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtDatum;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtDok;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtRacunOd;
    private JTextField txtRacunDo;
    private JTextField txtRadiFokusa;
    /**
     * Warehouse code as typed; queries and inserts use sklaid, the database ID that unosIspravanDo
     * resolves from it.
     */
    private int sifras = 0;
    /**
     * Only compared with sifras in unosIspravanDo; no query or insert here uses it.
     */
    private int prs = 0;
    private int dok = 0;
    /**
     * A racunDo of 0 drops the DOK BETWEEN filter from every query; with racunDo set and racunOd
     * empty, the range starts at 0.
     */
    private int racunOd = 0;
    private int racunDo = 0;
    private Date datum = null;
    private Date datumOd = null;
    private Date datumDo = null;
    /**
     * Set as a side effect of unosIspravanDo, and 0 when the warehouse code is not found in skla.
     */
    private int sklaid = 0;
    /**
     * Copied once in the constructor from Procedure.godina_preduzeca, and only used when
     * Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Only radioPromet.isSelected() is read, in onShow; radioLager is created and laid out but
     * never tested.
     */
    private JRadioButton radioPromet;
    private JRadioButton radioLager;
    private JCheckBox checkProizvodi;

    /**
     * Sets the title and takes the company year before pack lays out the frame.
     */
    public PrometAutomatskiUpisOtpremnicaGlobus(Application aApp) {
        super(aApp);
        setTitle("Automatska prenosnica");
        godina = com.pellevex.robno.db.Procedure.godina_preduzeca;
        pack();

    }

    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
        // Fills txtSifrasNatpis with the NAZIV of the SKLA row whose SIFRA was typed;
        // unosIspravanDo rejects the warehouse while that name field is empty, so this listener is
        // part of validation.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));


        txtDatum = SwingUtil.createSelectAllTextField(75, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));

        txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));

        txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));

        // Transfer warehouse gets the same browse and name lookup as the main warehouse, but its
        // value only takes part in the same-warehouse check.
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

        txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        // Document and range fields allow longer numbers than the three-digit-wide warehouse
        // fields.
        txtDok.setDocument(new NumberDocument(9));

        txtRacunOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtRacunOd.addFocusListener(new ProveraUnosaListener(this));
        txtRacunOd.setDocument(new NumberDocument(9));

        txtRacunDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtRacunDo.addFocusListener(new ProveraUnosaListener(this));
        txtRacunDo.setDocument(new NumberDocument(9));

        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        radioPromet = SwingUtil.createJRadioButton("Prenos po prometu", true);
        radioLager = SwingUtil.createJRadioButton("Prenos po lageru", false);

        // Selected by default unless Dodatak.atlas(); when unchecked, every query adds
        // N.PROIZVOD<>'P' and so leaves those items out.
        checkProizvodi = SwingUtil.createJCheckBox("U prenos se uključuju proizvodi.", !Dodatak.atlas());

        // One-column field placed after the number range; when unosIspravanDo runs for it and
        // every earlier check passes, it calls onShow to load the preview.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * aControl here is the pressed button, which matches none of the early-exit fields, so every
     * check in unosIspravanDo runs before anything is written.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        if (unosIspravanDo(aControl)) {
            // Same key as the header that will be inserted (warehouse, year, GR, PRSID 0, dok);
            // any hit means the number is taken and nothing is written.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "GR");
            dodajUslov("PRSID", 0);
            dodajUslov("DOK", dok);
            CursorTableModel rs = findCol("promet", "ID");
            if (!rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }

            // The button text decides the source: the restaurant button uses upisPromet1, and any
            // other name, such as "Upis otpremnica", uses upisPromet. Both pass no extra SQL
            // condition.
            if (aName.equalsIgnoreCase("Učitavanje restorana")) {
                upisPromet1("");

            } else {
                upisPromet("");

            }
        }
    }


    /**
     * aUslovRabat is appended raw after the date filter, so a non-empty value must start with its
     * own AND.
     */
    public void upisPromet(String aUslovRabat)  {
        // With the option on, line amounts are summed net of IZNOSRAB instead of gross IZNMALD.
        boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);

        // Parameters are added in the order of the ? placeholders: sklaid, godina if viseGodina,
        // racunOd and racunDo if racunDo is nonzero, then datumOd and datumDo. Changing a
        // conditional placeholder in the SQL needs the same change here.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        if (Opcije.viseGodina) params.add(godina);
        if (racunDo != 0) {
            params.add(racunOd);
            params.add(racunDo);
        }
        params.add(datumOd);
        params.add(datumDo);
        // Sums OT and IZ lines of the warehouse in the date range per item and retail price (and
        // batch and expiry when Opcije.serija is on). HAVING drops groups whose quantity nets to
        // zero, which keeps the division by kolw below from hitting zero.
        String sql = "SELECT PS.NOMENID,SUM(PS.KOL) SUM_KOL,SUM(" + (cena_minus_rabat ? "PS.IZNMALD-PS.IZNOSRAB" : "PS.IZNMALD") + ") SUM_IZNMAL, " +
                     " PS.POREZID,POR.PROCENAT" +
                     (Opcije.serija ? ", PS.SERIJA as SERIJA,PS.ROK_TRAJANJA " : "") +
                     " FROM promets"+
                     " AS PS LEFT OUTER JOIN promet"+
                     " AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen"+
                     " AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN porez"+
                     " AS POR ON PS.POREZID=POR.ID"+
                     " WHERE P.SKLAID=?  "+
                     (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
                     (checkProizvodi.isSelected() ? "" : " AND N.PROIZVOD<>'P' ") +
                     " AND (P.VRPROM='OT' OR P.VRPROM='IZ')"+
                     (racunDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "") +
                     " AND P.DPO>=? AND P.DPO<=?"+aUslovRabat+
                     " GROUP BY N.SIFRA,PS.NOMENID,"+
                     (Opcije.serija ? "PS.SERIJA,PS.ROK_TRAJANJA,PS.MALCEN " : "PS.MALCEN ") +
                     "HAVING SUM_KOL<>0";

        CursorTableModel kursor = DataCollector.vratiKursorZa(sql, params);
        // Proceeds only when the first result row carries a nonzero NOMENID; otherwise no header
        // is written and no message is shown.
        if (kursor.getIntAtCol(0, "NOMENID") != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "GR");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            // Validation rejects a null datum before printPressed gets here, so the fixed
            // 01.01.0001 date is only reached when this method is called without it.
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            dodajUpis("SMJENA", 1);
            dodajUpis("G_R", "G");
            // Stops before any lines are written when the header insert fails.
            boolean result = insertTab("promet");
            if (!result) return;

            // insertTab only reports success, so the header is found again by the same key to get
            // its generated ID for the line rows.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "GR");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) return;

            int prometid = result ? rs.getIntAtCol("ID") : 0;
            if (prometid != 0) {
                for (int i = 0; i < kursor.getRowCount(); i++) {
                    // Signs of the summed source lines are flipped. For example, SUM_KOL -10 and
                    // SUM_IZNMAL -240 give kolw 10, iznmaldw 240, malcenw 24.00, and izndw 240.00
                    // because the purchase price is set equal to the retail price.
                    double kolw = kursor.getDoubleAtCol(i, "SUM_KOL") * -1;
                    double iznmaldw = kursor.getDoubleAtCol(i, "SUM_IZNMAL") * -1;
                    double malcenw = NumberUtil.round(iznmaldw / kolw, 2);
                    double nabcenw = malcenw;
                    double izndw = NumberUtil.round(kolw * nabcenw, 2);
                    double porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
                    // Tax is taken out of a tax-inclusive amount: at 20 percent, 20*240/120 gives
                    // 40.00. iznrazdw is then 240-240-40 = -40.00, and razcenw is -40*100/240 =
                    // -16.67.
                    double iznos_poreza = NumberUtil.round((porez_procenat * iznmaldw) / (100 + porez_procenat), 2);
                    double iznrazdw = NumberUtil.round(iznmaldw - izndw - iznos_poreza, 2);
                    // A zero izndw gives a margin percentage of 0 instead of dividing by zero.
                    double razcenw = izndw == 0 ? 0 : NumberUtil.round(((iznrazdw * 100) / izndw), 2);
                    dodajUslov("PROMETID", prometid);
                    // Line numbers run from 1 in result order, keyed under the new header ID.
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
                    dodajUpis("KOL", kolw);
                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", izndw);
                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", izndw);
                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", iznrazdw);
                    dodajUpis("MALCEN", malcenw);
                    dodajUpis("IZNMALD", iznmaldw);
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", kursor.getStringAtCol(i, "SERIJA"));
                        dodajUpis("ROK_TRAJANJA", kursor.getStringAtCol(i, "ROK_TRAJANJA"));
                    }
                    // POREZID is copied from the grouped row of the source lines.
                    dodajUpis("POREZID", kursor.getDoubleAtCol(i, "POREZID"));
                    dodajUpis("PDV", porez_procenat);
                    dodajUpis("IZPDV", iznos_poreza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    // Each line's insert result is overwritten by the next one, and the loop and
                    // the final message go ahead regardless.
                    result = insertTab("promets");
                }
            }
            SwingUtil.prikaziObavjestenje(this, "Automatska otpremnica je završena!!!");
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    /**
     * Reads from the schema named baza_ plus the company year, with source warehouse ID fixed at 1
     * and kinds GR or IZ. Unlike upisPromet it keeps the signs and maps each source item by
     * FAB_BROJ to a local item code.
     */
    public void upisPromet1(String aUslovRabat)  {
        boolean cena_minus_rabat = Opcija.ukljuceno(Opcija.CENE_UMANJENE_ZA_RABAT);

        // No sklaid parameter here because the SQL has SKLAID=1 written in; the remaining
        // parameters follow the same placeholder order as in upisPromet.
        ArrayList<Object> params = new ArrayList<Object>();
        if (Opcije.viseGodina) params.add(godina);
        if (racunDo != 0) {
            params.add(racunOd);
            params.add(racunDo);
        }
        params.add(datumOd);
        params.add(datumDo);
        // The source FAB_BROJ is returned under the name SIFRA. MALCEN is selected directly
        // because it is a grouping column.
        String sql = "SELECT N.FAB_BROJ AS SIFRA,PS.MALCEN,SUM(PS.KOL) SUM_KOL,SUM(" + (cena_minus_rabat ? "PS.IZNMALD-PS.IZNOSRAB" : "PS.IZNMALD") + ") SUM_IZNMAL, " +
                     " PS.POREZID,POR.PROCENAT" +
                     (Opcije.serija ? ", PS.SERIJA as SERIJA,PS.ROK_TRAJANJA " : "") +

                     " FROM baza_"+Procedure.godina_preduzeca+".promets AS PS LEFT OUTER JOIN baza_"+Procedure.godina_preduzeca+".promet"+
                     " AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN baza_"+Procedure.godina_preduzeca+".nomen"+
                     " AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN baza_"+Procedure.godina_preduzeca+".porez"+
                     " AS POR ON PS.POREZID=POR.ID"+
                     " WHERE P.SKLAID=1  "+
                     (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
                     " AND (P.VRPROM='GR' OR P.VRPROM='IZ')"+
                     (racunDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "") +
                     " AND P.DPO>=? AND P.DPO<=?"+aUslovRabat+
                     " GROUP BY N.SIFRA,PS.NOMENID,PS.MALCEN HAVING SUM_KOL<>0";

        CursorTableModel kursor = DataCollector.vratiKursorZa(sql, params);
        // Proceeds only when the first row's SIFRA (the source FAB_BROJ) is nonzero.
        if (kursor.getIntAtCol(0, "SIFRA") != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "GR");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
            dodajUpis("SMJENA", 1);
            dodajUpis("G_R", "G");
            boolean result = insertTab("promet");
            if (!result) return;

            // Reads the new header back by its key to get its ID, exactly as in upisPromet.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "GR");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "ID");
            result = !rs.isEmpty();
            if (!result) return;

            int prometid = result ? rs.getIntAtCol("ID") : 0;
            if (prometid != 0) {
                for (int i = 0; i < kursor.getRowCount(); i++) {
                    // Finds the local nomen row whose SIFRA equals the source FAB_BROJ for the
                    // current company. When none matches, nomenid is 0 and the line is still
                    // inserted.
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", kursor.getIntAtCol(i, "SIFRA"));
                    rs = findCol("nomen", "ID");
                    result = !rs.isEmpty();
                    int nomenid = result ? rs.getIntAtCol("ID") : 0;
                    // No sign flip here. For example, SUM_KOL 5, MALCEN 12, SUM_IZNMAL 60 at 20
                    // percent give izndw 60.00, tax 10.00, iznrazdw -10.00 and razcenw -16.67.
                    double kolw = kursor.getDoubleAtCol(i, "SUM_KOL");
                    double iznmaldw = kursor.getDoubleAtCol(i, "SUM_IZNMAL");
                    double malcenw = kursor.getDoubleAtCol(i, "MALCEN");
                    double nabcenw = malcenw;
                    double izndw = NumberUtil.round(kolw * nabcenw, 2);
                    double porez_procenat = kursor.getDoubleAtCol(i, "PROCENAT");
                    double iznos_poreza = NumberUtil.round((porez_procenat * iznmaldw) / (100 + porez_procenat), 2);
                    double iznrazdw = NumberUtil.round(iznmaldw - izndw - iznos_poreza, 2);
                    double razcenw = izndw == 0 ? 0 : NumberUtil.round(((iznrazdw * 100) / izndw), 2);
                    dodajUslov("PROMETID", prometid);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", nomenid);
                    dodajUpis("KOL", kolw);
                    dodajUpis("FAKTCEN", nabcenw);
                    dodajUpis("IZNFAKT", izndw);
                    dodajUpis("NABCEN", nabcenw);
                    dodajUpis("IZND", izndw);
                    dodajUpis("RAZCEN", razcenw);
                    dodajUpis("IZNRAZD", iznrazdw);
                    dodajUpis("MALCEN", malcenw);
                    dodajUpis("IZNMALD", iznmaldw);
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", kursor.getStringAtCol(i, "SERIJA"));
                        dodajUpis("ROK_TRAJANJA", kursor.getStringAtCol(i, "ROK_TRAJANJA"));
                    }
                    // POREZID is written as 1 whatever the source line had, while PDV and IZPDV
                    // use the source percentage.
                    dodajUpis("POREZID", 1);
                    dodajUpis("PDV", porez_procenat);
                    dodajUpis("IZPDV", iznos_poreza);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = insertTab("promets");
                }
            }
            SwingUtil.prikaziObavjestenje(this, "Automatski prepis iz restorana je završena!!!");
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }


    /**
     * Empty or non-numeric number fields become 0, and the date fields go through Util.strToDate;
     * validation treats a null date as not entered.
     */
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        racunOd = NumberUtil.strToIntDef(txtRacunOd.getText().trim(), 0);
        racunDo = NumberUtil.strToIntDef(txtRacunDo.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    public void naEkran() {

    }

    /**
     * Checks fields in screen order and returns true as soon as it reaches the field passed as
     * aControl, so checking a field only requires the fields before it. A control that matches
     * none of them runs every check.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtSifras) return true;

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // Looks up the warehouse by company and code; sklaid is set here from the result, even on
        // failure.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = result ? rs.getIntAtCol("ID") : 0;
        // Goes on when the warehouse exists and either ovlascenje is 4 or its OZNAKA is not C. For
        // example, OZNAKA C with ovlascenje 3 falls to the final else.
        if ((result == true) && ((com.pellevex.robno.db.Procedure.ovlascenje == 4) || !(rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
            // An empty name field means the name lookup found nothing for the typed code.
            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs1 = readTab("skla");
            boolean result1 = !rs1.isEmpty();
            // Reads the warehouse again and rejects it when it is missing, or when ovlascenje is
            // not 4 and OZNAKA is C. Because && binds tighter than ||, the OZNAKA test belongs
            // only to the second clause.
            if ((result1 == false) || (result == true && com.pellevex.robno.db.Procedure.ovlascenje != 4) && (rs1.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            } else {
                // When called for the date field, this sets all three date fields to today's date
                // over whatever was typed, before any date check.
                if (aControl == txtDatum) {
                    txtDatum.setText(Util.formatDate(new Date()));
                    txtDatumOd.setText(Util.formatDate(new Date()));
                    txtDatumDo.setText(Util.formatDate(new Date()));
                    return true;
                }

                if (datum == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta!");
                    SwingUtil.setFocusTo(txtDatum, true);
                    return false;
                }

                if (aControl == txtPrs) return true;


                // An empty transfer code parses to 0, so it passes whenever a warehouse code was
                // entered.
                if (prs == sifras) {
                    SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
                    SwingUtil.setFocusTo(txtPrs, true);
                    return false;
                }

                // For the document field, this finds the first free DOK from 500000 among GR
                // headers with PRSID 0 for this warehouse and year. The parameters follow the
                // order of the ? marks in the where clause.
                if (aControl == txtDok) {
                    ArrayList<Object> paramsDok = new ArrayList<Object>();
                    paramsDok.add(sklaid);
                    if (Opcije.viseGodina) paramsDok.add(godina);
                    paramsDok.add("GR");
                    paramsDok.add(0);
                    PrviSlobodanBrojListener.pronadji(500000, txtDok, "PROMET", "DOK", " where  SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  AND  VRPROM=?  AND  PRSID=? ", paramsDok);
                    return true;
                }

                // Checks the raw text, not the parsed dok, so any entered text passes here.
                if (txtDok.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument.");
                    SwingUtil.setFocusTo(txtDok, true);
                    return false;
                }

                if (aControl == txtDatumOd) return true;

                if (datumOd == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    return false;
                }

                if (aControl == txtDatumDo) return true;

                if (datumDo == null) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
                    SwingUtil.setFocusTo(txtDatumDo, true);
                    return false;
                }
                // Equal start and end dates are allowed; only a start after the end is rejected.
                if (datumOd.after(datumDo)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
                    SwingUtil.setFocusTo(txtDatumOd, true);
                    return false;
                }

                // Reached only after every field has passed, so the preview runs on complete
                // input.
                if (aControl == txtRadiFokusa) {
                    onShow();
                    return true;
                }
                return true;
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
    }

    /**
     * Repeats the duplicate-number check of printPressed so the preview is not loaded for a number
     * already in use.
     */
    public void onShow() {
        // With the till option on, the query runs even when radioPromet is off and keeps only
        // lines with zero IZNOSRAB.
        boolean opcijaKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) dodajUslov("GODINA", godina);
        dodajUslov("VRPROM", "GR");
        dodajUslov("PRSID", 0);
        dodajUslov("DOK", dok);
        CursorTableModel rs = findCol("promet", "ID");
        if (!rs.isEmpty()) {
            SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
            SwingUtil.setFocusTo(txtDok, true);
            return;
        }
        // The jovanovic add-on skips the query entirely, and pom_kartica then keeps what it held
        // before.
        if ((radioPromet.isSelected() || opcijaKrusik) && !Dodatak.jovanovic()) {

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            if (Opcije.viseGodina) params.add(godina);
            if (racunDo != 0) {
                params.add(racunOd);
                params.add(racunDo);
            }
            params.add(datumOd);
            params.add(datumDo);
            // Same source and grouping as upisPromet, but it returns item code, name and total
            // quantity for display and also leaves out items with PROIZVOD U. The preview can
            // therefore differ from what upisPromet writes.
            String sql = "SELECT N.SIFRA, N.NAZIV, SUM(PS.KOL) KOLICINA " +
                         (Opcije.serija ? ", PS.SERIJA as SERIJA,PS.ROK_TRAJANJA " : "") +
                         " FROM promets"+
                         " AS PS LEFT OUTER JOIN promet"+
                         " AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen"+
                         " AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN porez"+
                         " AS POR ON PS.POREZID=POR.ID"+
                         " WHERE P.SKLAID=?  "+
                         (Opcije.viseGodina ? " AND P.GODINA=? " : "") +
                         " AND N.PROIZVOD<>'U' "+
                         (checkProizvodi.isSelected() ? "" : " AND N.PROIZVOD<>'P' ") +
                         " AND (P.VRPROM='OT' OR P.VRPROM='IZ')"+
                         (racunDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "") +
                         " AND P.DPO>=? AND P.DPO<=?" +
                         (opcijaKrusik ? " AND PS.IZNOSRAB=0" : "") +
                         " GROUP BY N.SIFRA,PS.NOMENID," +
                         (Opcije.serija ? "PS.SERIJA,PS.ROK_TRAJANJA,PS.MALCEN " : "PS.MALCEN ") +
                         "HAVING KOLICINA<>0";

            pom_kartica = DataCollector.vratiKursorZa(sql, params);
        }

        // Binds the table before the inherited onShow runs.
        configureTable();
        super.onShow();
    }

    protected void configureTable() {
        // Skips the table setup while pom_kartica has no columns, for example when no preview
        // query has filled it.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            // Fixes the widths of the code and quantity columns; the other preview columns keep
            // the defaults from super.configureTable.
            SwingUtil.setColumn(tblSpisak, "SIFRA", 100, 100, 100);
            SwingUtil.setColumn(tblSpisak, "KOLICINA", 150, 150, 150);
            super.configureTable();
        }
    }

    /**
     * Saving and deleting through the frame's standard actions do nothing here; writing happens
     * only from printPressed.
     */
    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;
    }

    /**
     * Only refreshes the parsed fields from the screen and reports false.
     */
    public boolean citanje() {

        saEkrana();
        return false;
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // Grid of seven rows with six filled, one row per input group in the order unosIspravanDo
        // checks them.
        JPanel content = createGridPane(7, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 150));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);


        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum Dok.:", 150));
        row.add(txtDatum);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenosno skl.:", 150));
        row.add(txtPrs);
        row.add(txtPrsNatpis);


        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok.:", 150));
        row.add(txtDok);

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 150));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);

        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Račun od:", 150));
        row.add(txtRacunOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtRacunDo);
        // txtRadiFokusa comes right after the end of the number range, so it is the field whose
        // check starts the preview.
        row.add(txtRadiFokusa);


        content.add(row);
        aContainer.add(content);
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel buttons = createFlowPane();

        // These button texts are the aName values printPressed compares; renaming "Učitavanje
        // restorana" here would send it to upisPromet instead.
        buttons.add(createButton(new IzvStampaPodatakaAction(this, "Upis otpremnica", "")));
        if (Dodatak.globus())
            buttons.add(createButton(new IzvStampaPodatakaAction(this, "Učitavanje restorana", "")));
        aContainer.add(buttons);
    }

    protected void layoutComponentsWest(Container aContainer) {
        // With the till option or the jovanovic add-on, the radio buttons and the product checkbox
        // are not shown, so their defaults apply: radioPromet selected and checkProizvodi as set
        // in initComponents.
        if (!Opcija.ukljuceno(Opcija.KRUSIK_KASA) && !Dodatak.jovanovic()) {
            JPanel border = createBorderPane();
            JPanel gridCheck = createGridPane(0, 1);
            JPanel content = createGridPane(1, 2);
            ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
            rBtns = new ArrayList<JRadioButton>();
            rBtns.add(radioLager);
            rBtns.add(radioPromet);

            content.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));

            JPanel row = createFlowPane();
            row.add(checkProizvodi);
            gridCheck.add(row);
            border.add(content, BorderLayout.NORTH);
            border.add(gridCheck, BorderLayout.SOUTH);
            aContainer.add(border);
        }
    }

    /**
     * Adds only a 150-wide empty label to the east side.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 150));
        content.add(row);
        aContainer.add(content);
    }


}
