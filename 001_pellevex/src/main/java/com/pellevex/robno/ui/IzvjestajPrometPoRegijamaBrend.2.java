package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.UbaciUListuAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.List;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame on IzvjestajMrezaFrame whose filters cover warehouse, region range, place, putnik,
 * komitent, poslovna, article attributes, barcode range, date range and value range. The check
 * boxes choose which dimensions go into listIzbor.
 */
public class IzvjestajPrometPoRegijamaBrend extends IzvjestajMrezaFrame {

    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;

    private JTextField txtGrupaOd;
    private JTextField txtBrend;
    private JTextField txtOpisn;

    private JTextField txtGrupaNatpisOd;
    private JTextField txtBrendNatpis;
    private JTextField txtOpisnNatpis;

    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaNatpis;

    private JTextField txtBarOd;
    private JTextField txtBarDo;

    private JTextField txtSifranOd;
    private JTextField txtSifranDo;

    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;

    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPorez;
    private JTextField txtProizvod;
    private JTextField txtMaloprodaja;
    private JTextField txtRegijaOd;
    private JTextField txtRegijaOdNatpis;
    private JTextField txtRegijaDo;
    private JTextField txtRegijaDoNatpis;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;

    /**
     * godina, sklaid and komtid are ints passed by value to listeners in initComponents. Each
     * listener keeps the value it had then, so later assignments to these fields do not reach it.
     */
    private int godina = 0;

    private int sklaid = 0;
    private int komtid = 0;

    private JRadioButton radioKomt;
    private JRadioButton radioPoslovna;
    private JRadioButton radioSifra;
    private JRadioButton radioRedoslijed;

    private JRadioButton radioPutnikKomitent;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomitent1;
    private JRadioButton radioPutnikPromet1;

    private JCheckBox checkSkla;

    private JCheckBox checkRegija;

    private JCheckBox checkMjesto;

    private JCheckBox checkTrgPutnik;

    private JCheckBox checkKomitent;

    private JCheckBox checkUvoznik;

    private JCheckBox checkDobavljac;

    private JCheckBox checkProizvodjac;

    private JCheckBox checkArtikal;

    private JCheckBox checkGrupa;

    private JCheckBox checkBrend;

    private JCheckBox checkOpisn;
    private JCheckBox checkPodgrupa;
    private JCheckBox checkDokument;
    private JCheckBox checkGodina;

    /**
     * This is java.awt.List, the AWT list widget, not a collection type.
     */
    private List listIzbor;

    private JTextField txtSaldoVrednost1;
    private JTextField txtSaldoVrednost2;
    private JTextField txtSaldoVrednost3;
    private JTextField txtSaldoVrednost4;
    private JTextField txtSaldoVrednost5;
    private JTextField txtSaldoVrednost6;
    private JTextField txtSaldoVrednost7;
    private JTextField txtSaldoVrednost8;
    private JTextField txtSaldoVrednost9;
    private JTextField txtSaldoVrednost10;
    private JTextField txtSaldoVrednost11;
    private JTextField txtSaldoVrednost12;
    private JTextField txtSaldoVrednost13;

    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;


    /**
     * Builds all filter widgets; only creation and listener wiring happen here. Each key field
     * repeats one pattern: a ProveraUnosaListener, an input document, a read-only Natpis
     * companion, a NazivPoKljucuListener given table, key column and name column, and a browse key
     * listener.
     */
    protected void initComponents() {
        // listIzbor must exist before the check boxes below, because every UbaciUListuAction
        // receives it at construction. All fifteen boxes feed this one list, and each action gets
        // the same 5 that the list is created with.
        listIzbor = SwingUtil.createList(5);

        checkSkla = SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor, 5));
        checkRegija = SwingUtil.createJCheckBox(new UbaciUListuAction("Regija", listIzbor, 5));
        checkMjesto = SwingUtil.createJCheckBox(new UbaciUListuAction("Mjesto", listIzbor, 5));
        checkTrgPutnik = SwingUtil.createJCheckBox(new UbaciUListuAction("Putnik", listIzbor, 5));
        checkKomitent = SwingUtil.createJCheckBox(new UbaciUListuAction("Komt", listIzbor, 5));
        checkUvoznik = SwingUtil.createJCheckBox(new UbaciUListuAction("Uvoznik", listIzbor, 5));
        checkDobavljac = SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljač", listIzbor, 5));
        checkProizvodjac = SwingUtil.createJCheckBox(new UbaciUListuAction("Proizvođač", listIzbor, 5));
        checkArtikal = SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor, 5));
        checkBrend = SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor, 5));
        checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
        checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
        checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
        checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
        checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));

        txtSifras = SwingUtil.createSelectAllTextField(377, true);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // setDocument swaps only the text model. Focus listeners added before it stay on the
        // field, so the order of these calls does not matter.
        txtSifras.setDocument(new StringDocument(520));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
        // Both NazivPoKljucuListeners on txtSifras look up SKLA by SIFRA. This one writes NAZIV
        // into txtSifrasNatpis.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(21);
        // Second listener on the same field, reading VRSTA_SKLADISTA into txtSifrasVrsta, so one
        // entered code fills two read-only fields.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        // For this combination the region range fields are built read-only, so the user cannot
        // type a region. Both branches use the same width and the same 4.
        if (Dodatak.trigema() && Procedure.sifra_korisnika == 48) {
            txtRegijaOd = SwingUtil.createReadOnlyTextField(50, 4);
            txtRegijaDo = SwingUtil.createReadOnlyTextField(50, 4);
        } else {
            txtRegijaOd = SwingUtil.createSelectAllTextField(50, true, 4);
            txtRegijaDo = SwingUtil.createSelectAllTextField(50, true, 4);
        }
        // This listener, the NumberDocument, the name lookup and the browse key handler are added
        // whichever branch ran above. The read-only region fields get them too.
        txtRegijaOd.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaOd.setDocument(new NumberDocument(6));
        txtRegijaOdNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegijaOd.addFocusListener(new NazivPoKljucuListener(txtRegijaOd, txtRegijaOdNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegijaOd.addKeyListener(KeyListeners.browseRegija(txtRegijaOd, application));

        txtRegijaDo.addFocusListener(new ProveraUnosaListener(this));
        txtRegijaDo.setDocument(new NumberDocument(6));
        txtRegijaDoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegijaDo.addFocusListener(new NazivPoKljucuListener(txtRegijaDo, txtRegijaDoNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegijaDo.addKeyListener(KeyListeners.browseRegija(txtRegijaDo, application));

        txtMesto = SwingUtil.createSelectAllTextField(50, true, 4);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

        // With kor_ovl_apl 7 or 3 the putnik field is built read-only. The listeners below are
        // attached in both cases.
        if (Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
            txtPutnikOd = SwingUtil.createReadOnlyTextField(149, 2);
        } else {
            txtPutnikOd = SwingUtil.createSelectAllTextField(149, true, 2);
        }
        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new StringDocument(200));
        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(227);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(120);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // txtSifrak2 looks up the same KOMT table as txtSifrak but uses the wider string layout
        // (149, 2, StringDocument) instead of the numeric one.
        txtSifrak2 = SwingUtil.createSelectAllTextField(149, true, 2);
        txtSifrak2.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak2.setDocument(new StringDocument(200));
        txtSifrak2Natpis = SwingUtil.createReadOnlyTextField(227);
        txtSifrak2.addFocusListener(new NazivPoKljucuListener(txtSifrak2, txtSifrak2Natpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak2.addKeyListener(KeyListeners.browseKomt(txtSifrak2, application));

        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
        // komtid is read once here and passed by value, so the browse handler keeps that value,
        // not later changes.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

        txtBrend = SwingUtil.createSelectAllTextField(149, true, 2);
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrend.setDocument(new StringDocument(200));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(227);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

        // Grupa, Podgrupa, Brend and Opisn use the same StringDocument(200) and width 149. Grupa
        // and Podgrupa browses also get true, as do the SKLA browse and the selectAll fields.
        txtGrupaOd = SwingUtil.createSelectAllTextField(149, true, 2);
        txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaOd.setDocument(new StringDocument(200));
        txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(227);
        txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application, true));

        txtPodgrupaOd = SwingUtil.createSelectAllTextField(149, true);
        txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaOd.setDocument(new StringDocument(200));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(227);
        txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application, true));

        txtOpisn = SwingUtil.createSelectAllTextField(149, true, 2);
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisn.setDocument(new StringDocument(200));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(227);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(20));
        // The Sifran fields next to each barcode are read-only. Only the barcode field itself is
        // passed to poveziBrowseArtikal.
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(226);
        // sklaid and godina are copied into the artikal browse at this point, the same for both
        // ends of the barcode range.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(20));
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(226);
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtVrprom = SwingUtil.createSelectAllTextField(50, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(50));
        txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
        // Unlike the other lookups, VRSTA is keyed by its VRSTA column, not by SIFRA.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());

        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostOd.setDocument(new NumberDocument(16, 2));
        txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostDo.setDocument(new NumberDocument(16, 2));

        txtPorez = SwingUtil.createSelectAllTextField(25, true);
        // Here the document is set before the focus listener, unlike the other fields. Either
        // order works, since listeners belong to the field, not the document.
        txtPorez.setDocument(new DaNeDocument());
        txtPorez.addFocusListener(new ProveraUnosaListener(this));

        txtProizvod = SwingUtil.createSelectAllTextField(25, true);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new StringDocument(1));

        txtMaloprodaja = SwingUtil.createSelectAllTextField(25, true);
        txtMaloprodaja.addFocusListener(new ProveraUnosaListener(this));
        txtMaloprodaja.setDocument(new StringDocument(1));

        // The first button of each pair is created selected: Komt over Posl, and Šifra over Opad.
        radioKomt = SwingUtil.createJRadioButton("Komt", true);
        radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
        radioSifra = SwingUtil.createJRadioButton("Šifra", true);
        radioRedoslijed = SwingUtil.createJRadioButton("Opad.", false);

        // Here the promet buttons start selected and the komitent buttons start cleared.
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", false);
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", true);
        radioPutnikKomitent1 = SwingUtil.createJRadioButton("Put. komitent1", false);
        radioPutnikPromet1 = SwingUtil.createJRadioButton("Put. promet1", true);

        // All thirteen value totals share one read-only style and the same red and white colours.
        // The two Kol totals use the same colours with larger size arguments (100, 20, 12).
        txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost8 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost9 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost10 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost11 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost12 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednost13 = SwingUtil.createReadOnlyTextField(65, 15, 10, 4, Color.red, Color.white);
        txtSaldoVrednostKol1 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);
        txtSaldoVrednostKol2 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);

    }
}
