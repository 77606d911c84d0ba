/*
 * Lets the user pick one row of the promet table by warehouse code, movement kind and document
 * number. It then either stores a PDV povrat date on that row or, when Dodatak.trigema() is true,
 * stores a delivery-note number in its TABLICA column. saEkrana copies the fields into the
 * instance fields. unosIspravanDo checks those values in field order and resolves the warehouse
 * code to sklaid. citanje looks up the row and fills prometid, brPDVPovrata and the shown values
 * for naEkran. The Potvrdi and Briši actions reach printPressed, which repeats the lookup and runs
 * one UPDATE on the found row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosDatumaPovrataPDVa extends ServisFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras, txtVrprom, txtPrs, txtDok;
    private JTextField txtDpo, txtBrojotpremnice;
    /**
     * Read-only name fields next to the code inputs. NazivPoKljucuListener fills them from the
     * typed code, and unosIspravanDo treats an empty one as an unknown code.
     */
    private JTextField txtSifrasNatpis, txtVrpromNatpis, txtPrsNatpis;
    private String vrprom = "";
    /**
     * sifras is the typed warehouse code and sklaid the skla ID it resolves to in unosIspravanDo,
     * or 0 when not found. godina is a lookup condition only when Opcije.viseGodina is set.
     */
    private int godina = 0, sifras = 0, dok = 0, sklaid = 0;
    private String brojOtpremnice = "";
    /**
     * ID of the promet row found by the last lookup, 0 when none. Every UPDATE in printPressed
     * targets this ID.
     */
    private int prometid = 0;
    /**
     * BRPDV_P of the found row. Outside Dodatak.trigema() Potvrdi refuses a row where it is 0, and
     * Briši writes 0 into it.
     */
    private int brPDVPovrata = 0;
    /**
     * Parsed from txtDpo by saEkrana. Outside Dodatak.trigema() a null value stops Potvrdi before
     * any lookup.
     */
    private Date datumPovrata = null;

    public UnosDatumaPovrataPDVa(Application aApp) {
        super(aApp);
        setTitle(Dodatak.trigema() ? "Unos broja otpremnice" : "Unos datuma PDV povrata");
        godina = Procedure.godina_preduzeca;
        // txtVrprom already exists here, so initComponents has run inside super(aApp). The default
        // movement kind follows the mode: IZ in Dodatak.trigema(), GR otherwise.
        txtVrprom.setText(Dodatak.trigema() ? "IZ" : "GR");
        pack();
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Unless aControl is one of the text fields, unosIspravanDo runs all of its checks. Both
        // actions therefore need a known warehouse, a known movement kind and a non-zero document
        // number.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        if (aName.equalsIgnoreCase("Potvrdi")) {
            if (!Dodatak.trigema() && datumPovrata == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum povrata.");
                SwingUtil.setFocusTo(txtDpo, true);
                return;
            }
            // The lookup repeats the key used by citanje, with the values just read by saEkrana,
            // so the update hits the row matching what is on screen now.
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", 0);
            dodajUslov("DOK", dok);
            CursorTableModel rs = readTab("promet");
            // An empty result leaves both values at 0, which the checks below turn into a message.
            prometid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            brPDVPovrata = rs.isEmpty() ? 0 : rs.getIntAtCol("BRPDV_P");

            // A row without a BRPDV_P number cannot get a date. In Dodatak.trigema() mode this
            // check is skipped.
            if (brPDVPovrata == 0 && !Dodatak.trigema()) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument nema broj PDV povrata!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            if (prometid != 0) {
                // In Dodatak.trigema() mode only TABLICA is written, and both branches return, so
                // the date update below is not reached.
                if (Dodatak.trigema()) {
                    ArrayList<Object> params = new ArrayList<Object>();
                    params.add(brojOtpremnice);

                    if (DataDoCode.izvrsiKod(
                            "UPDATE promet SET TABLICA=? where ID=" + prometid, params)) {
                        // Success and failure are both shown through prikaziNeispravanUnos. Focus
                        // then goes back to the warehouse code for the next document.
                        SwingUtil.prikaziNeispravanUnos(this, "Dokument je uspješno izmjenjen!");
                        SwingUtil.setFocusTo(txtSifras, true);
                        return;
                    }
                    else {
                        SwingUtil.prikaziNeispravanUnos(this, "Dokument nije uspješno izmjenjen!");
                        SwingUtil.setFocusTo(txtSifras, true);
                        return;
                    }
                }

                ArrayList<Object> params = new ArrayList<Object>();
                params.add(datumPovrata);

                // Writes datumPovrata, known to be non-null outside Dodatak.trigema() from the
                // check above, into DATUM_POVRATA_PDV of the found row.
                if (DataDoCode.izvrsiKod(
                        "UPDATE promet SET DATUM_POVRATA_PDV=? where ID=" + prometid, params)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Dokument je uspješno izmjenjen!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }
                else {
                    SwingUtil.prikaziNeispravanUnos(this, "Dokument nije uspješno izmjenjen!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }

            }
            else {
                // prometid 0 means no promet row with PRSID 0 matched the entered key.
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite dokument koji možete izmjeniti.");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }
        }

        // Briši clears the povrat number rather than the date. Once BRPDV_P is 0, a later Potvrdi
        // on this document is rejected.
        if (aName.equalsIgnoreCase("Briši")) {
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("SKLAID", sklaid);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", 0);
            dodajUslov("DOK", dok);
            CursorTableModel rs = readTab("promet");
            prometid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            brPDVPovrata = rs.isEmpty() ? 0 : rs.getIntAtCol("BRPDV_P");

            // Confirmation is asked before the zero check. For a row without a number, the prompt
            // therefore shows povrat broj 0, and confirming it leads to the message below.
            boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
                    "Brišete povrat broj " + brPDVPovrata + "!");
            if (!potvrda) {
                return;
            }

            if (brPDVPovrata == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Dokument nema broj PDV povrata!");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }

            if (prometid != 0) {
                ArrayList<Object> params = new ArrayList<Object>();
                // Integer 0 is bound for BRPDV_P, and DATUM_POVRATA_PDV is left unchanged.
                params.add(0);
                if (DataDoCode
                        .izvrsiKod("UPDATE promet SET BRPDV_P=? where ID=" + prometid, params)) {
                    SwingUtil.prikaziNeispravanUnos(this, "Povrat je uspješno obrisan!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }
                else {
                    SwingUtil.prikaziNeispravanUnos(this, "Povrat nije uspješno obrisan!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }

            }
            else {
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite povrat koji možete obrisati.");
                SwingUtil.setFocusTo(txtSifras, true);
                return;
            }
        }
    }

    @Override
    protected void initComponents() {
        // Warehouse code field, right aligned and limited by NumberDocument(3).
        // KeyListeners.browseSkla adds the browse handling.
        txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        // Name field for the warehouse, filled from SKLA by SIFRA. Its emptiness is what
        // unosIspravanDo reads as an invalid code.
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
        txtSifras.addFocusListener(
                new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        txtVrprom = SwingUtil.createSelectAllTextField(55, true);
        // The document accepts only the values IZ and GR.
        txtVrprom.setDocument(new SelectOneDocument(new String[] {"IZ", "GR"}, true));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(296);
        txtVrprom.addFocusListener(
                new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtPrs = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrs.setDocument(new NumberDocument(3));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(296);
        txtPrs.addFocusListener(
                new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs, application));

        // Document number, limited by NumberDocument(9).
        txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDok.setDocument(new NumberDocument(9));
        // The document browser is bound with sklaid, godina and vrprom as they are at this moment.
        // unosIspravanDo binds it again with the entered values when aControl is txtDok.
        if (!Dodatak.trigema()) {
            KeyListeners.poveziBrowseDokumentPdvpovrata(txtDok, application, sklaid, godina,
                    vrprom, 0, potvrda);
        }

        // Delivery-note number, free text limited by StringDocument(50), shown only in
        // Dodatak.trigema() mode.
        txtBrojotpremnice = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtBrojotpremnice.addFocusListener(new ProveraUnosaListener(this));
        txtBrojotpremnice.setDocument(new StringDocument(50));
        if (Dodatak.trigema()) {
            // In that mode this field gets SviPodaciZaSifruListener as well, while txtDpo gets it
            // in every mode.
            txtBrojotpremnice.addFocusListener(new SviPodaciZaSifruListener(this));
        }

        txtDpo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // Four rows are added. The last one holds either txtBrojotpremnice or txtDpo depending on
        // Dodatak.trigema(), so only one of them appears.
        JPanel glavniPanel = createGridPane(5, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 150));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        glavniPanel.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 150));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        glavniPanel.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dokumenta:", 150));
        row.add(txtDok);
        glavniPanel.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Dodatak.trigema() ? "Broj otpremnice:" : "Datum PDV povrata:", 150));
        if (Dodatak.trigema()) {
            row.add(txtBrojotpremnice);
        }
        else {
            row.add(txtDpo);
        }
        glavniPanel.add(row);

        aContainer.add(glavniPanel);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons = createFlowPane();
        buttons.add(createButton(new IzvStampaPodatakaAction(this, "Potvrdi", "")));
        // Briši is offered only outside Dodatak.trigema().
        if (!Dodatak.trigema()) {
            buttons.add(createButton(new IzvStampaPodatakaAction(this, "Briši", "")));
        }
        aContainer.add(buttons);
    }

    @Override
    public void naEkran() {
        // Without a found record, the date field is cleared with null and the delivery-note field
        // is set to empty.
        txtDpo.setText(slogPronadjen ? Util.formatDate(datumPovrata) : null);
        txtBrojotpremnice.setText(slogPronadjen ? brojOtpremnice : "");
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric codes become 0, which the later checks treat as missing.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        vrprom = txtVrprom.getText().trim();
        brojOtpremnice = txtBrojotpremnice.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        // The date is read in every mode, even when txtDpo is not laid out.
        datumPovrata = Util.strToDate(txtDpo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in field order and return true once aControl is reached, so the fields after
        // it stay unchecked. For example, with aControl txtVrprom and sifras 12, sklaid is looked
        // up for 12 and the warehouse name must be non-empty. It then returns true before vrprom
        // is checked.
        saEkrana();
        if (aControl == txtSifras) { return true; }
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The warehouse is resolved within the current company, and a missing row gives sklaid 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");

        // Validity here is decided by the name field, not by sklaid.
        if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtVrprom) { return true; }
        if (vrprom.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (txtVrpromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene IZ, GR!");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // When aControl is txtDok, the document browser is bound again with the now known sklaid
        // and vrprom before returning.
        if (aControl == txtDok) {
            if (!Dodatak.trigema()) {
                KeyListeners.poveziBrowseDokumentPdvpovrata(txtDok, application, sklaid, godina,
                        vrprom, 0, potvrda);
            }
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // Reaching this point means dok is non-zero. Neither the date nor the delivery-note field
        // is validated in this method.
        if (aControl == txtDpo) { return true; }
        if (aControl == txtBrojotpremnice) { return true; }
        return true;
    }

    @Override
    public boolean upis() {
        // Neither this method nor brisanje writes anything. All changes to promet go through
        // printPressed.
        return false;
    }

    @Override
    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        // Same key as in printPressed: the year only when Opcije.viseGodina is set, then the
        // resolved sklaid, the movement kind, PRSID 0 and the document number.
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("SKLAID", sklaid);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", 0);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("promet");
        // slogPronadjen is the flag naEkran reads to decide whether to fill or clear the fields.
        slogPronadjen = !rs.isEmpty();
        datumPovrata = slogPronadjen ? rs.getDateAtCol("DATUM_POVRATA_PDV") : null;
        if (Dodatak.trigema()) {
            // TABLICA is loaded only in Dodatak.trigema() mode. Otherwise brojOtpremnice keeps the
            // value saEkrana last read.
            brojOtpremnice = slogPronadjen ? rs.getStringAtCol("TABLICA") : "";
        }
        prometid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
        brPDVPovrata = rs.isEmpty() ? 0 : rs.getIntAtCol("BRPDV_P");

        return slogPronadjen;
    }

}
