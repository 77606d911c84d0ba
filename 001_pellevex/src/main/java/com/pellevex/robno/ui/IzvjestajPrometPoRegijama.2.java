package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.UbaciUListuAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.List;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame for promet by regija. It holds the filter fields, the grouping check boxes that
 * feed listIzbor, the sort and source radio buttons, and the read-only total fields built in
 * initComponents.
 */
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

    private JTextField txtSifras;
    private JTextField txtSifrasLager;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtSifrak2;
    private JTextField txtSifrak2Natpis;
    private JTextField txtBrend;
    private JTextField txtBrendNatpis;
    private JTextField txtGrupaOd;
    private JTextField txtGrupaDo;
    private JTextField txtGrupe;
    private JTextField txtGrupaNatpisOd;
    private JTextField txtPodgrupaOd;
    private JTextField txtPodgrupaDo;
    private JTextField txtPodgrupaNatpis;
    private JTextField txtOpisn;
    private JTextField txtOpisnNatpis;
    private JTextField txtBarOd;
    private JTextField txtBarDo;
    private JTextField txtSifranOd;
    private JTextField txtSifranDo;
    private JTextField txtSifranOdNatpis;
    private JTextField txtSifranDoNatpis;
    private JTextField txtArtikli;
    private JTextField txtVrprom;
    private JTextField txtNatpisVrprom;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtPorez;
    private JTextField txtPorez1;
    private JTextField txtPorez1Natpis;
    private JTextField txtProizvod;
    private JTextField txtGratis;
    private JTextField txtMaloprodaja;
    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtPutnikOd;
    private JTextField txtNatpisPutnikOd;
    private JTextField txtPutnikDo;
    private JTextField txtNatpisPutnikDo;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtKategorija;
    private JTextField txtKategorijaNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtVrednostOd;
    private JTextField txtVrednostDo;
    private JTextField txtKanalProdaje;
    private JTextField txtFaza;
    private JTextField txtKolicine;
    private JTextField txtPutnik1Od;
    private JTextField txtNatpisPutnik1Od;
    private JTextField txtPutnik1Do;
    private JTextField txtNatpisPutnik1Do;
    private JTextField txtVelicina;
    private JTextField txtVelicinaNatpis;

    /**
     * These three ints are read while the listeners are built in initComponents, so any value they
     * need must be set before that call.
     */
    private int godina = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private JRadioButton radioKomt;
    private JRadioButton radioPoslovna;
    private JRadioButton radioSifra;
    private JRadioButton radioIznosOpadajuci;
    private JRadioButton radioKolOpadajuci;
    private JRadioButton radioMarzaOpadajuci;
    private JRadioButton radioNaziv;
    private JRadioButton radioPutnikKomitent;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPromet;
    private JRadioButton radioPredrac;
    private JRadioButton radioDpo;
    private JRadioButton radioDpor;
    private JCheckBox checkSkla;
    private JCheckBox checkRegija;
    private JCheckBox checkMjesto;
    private JCheckBox checkTrgPutnik;
    private JCheckBox checkKomitent;
    private JCheckBox checkPoslovna;
    private JCheckBox checkUvoznik;
    private JCheckBox checkProizvodjac;
    private JCheckBox checkDobavljac;
    private JCheckBox checkArtikal;
    private JCheckBox checkBrend;
    private JCheckBox checkGrupa;
    private JCheckBox checkPodgrupa;
    private JCheckBox checkOpisn;
    private JCheckBox checkDokument;
    private JCheckBox checkGodina;
    private JCheckBox checkKanalProdaje;
    private JCheckBox checkKasa;
    /**
     * This is java.awt.List, imported in place of java.util.List, so listIzbor is an AWT list
     * component and not a collection.
     */
    private List listIzbor;
    private JCheckBox checkExportExcel;
    private JCheckBox checkKonsolidacija;
    private JCheckBox checkINO;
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
    private JTextField txtSaldoVrednostKol3;

    /**
     * Builds the filter fields, check boxes and radio buttons of the report
     * and wires their listeners.
     */
    protected void initComponents() {
        // listIzbor must exist before the check boxes below, because each UbaciUListuAction
        // receives this reference when it is constructed. Reordering would hand them null.
        tblSpisak = getTable(600, 150);
        listIzbor = SwingUtil.createList(5);
        // Every grouping check box passes listIzbor with the same 5 that was given to createList.
        // Keep the two in step if either changes.
        checkSkla = SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor, 5));
        checkRegija = SwingUtil.createJCheckBox(new UbaciUListuAction("Regija", listIzbor, 5));
        // The caption for this box comes from Nazivi.Mjesto(false), not a literal like the others.
        checkMjesto = SwingUtil.createJCheckBox(new UbaciUListuAction(Nazivi.Mjesto(false), listIzbor, 5));
        checkTrgPutnik = SwingUtil.createJCheckBox(new UbaciUListuAction("Putnik", listIzbor, 5));
        checkKomitent = SwingUtil.createJCheckBox(new UbaciUListuAction("Komt", listIzbor, 5));
        checkPoslovna = SwingUtil.createJCheckBox(new UbaciUListuAction("Poslovna", listIzbor, 5));
        checkUvoznik = SwingUtil.createJCheckBox(new UbaciUListuAction("Uvoznik", listIzbor, 5));
        checkDobavljac = SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljač", listIzbor, 5));
        checkProizvodjac = SwingUtil.createJCheckBox(new UbaciUListuAction("Proizvođač", listIzbor, 5));
        checkArtikal = SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor, 5));
        checkBrend = SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor, 5));
        checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
        checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
        checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
        checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
        checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));
        checkKanalProdaje = SwingUtil.createJCheckBox(new UbaciUListuAction("Kanal", listIzbor, 5));
        // These four are plain check boxes with no UbaciUListuAction, so ticking them adds nothing
        // to listIzbor.
        checkKasa = SwingUtil.createJCheckBox("Kasa");
        checkExportExcel = SwingUtil.createJCheckBox("Export u excel");
        checkKonsolidacija = SwingUtil.createJCheckBox("Konsolidacija");
        checkINO = SwingUtil.createJCheckBox("INO valuta");
        // Width depends on piramida, 171 there and 387 otherwise. The 520 given to StringDocument
        // matches the other multi-value fields (txtSifrasLager, txtGrupe, txtArtikli, txtVrprom).
        txtSifras = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 171 : 387, true);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new StringDocument(520));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
        // Unlike txtSifras, this field gets no NazivPoKljucuListener and has no name field beside
        // it.
        txtSifrasLager = SwingUtil.createSelectAllTextField(170, true);
        txtSifrasLager.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasLager.setDocument(new StringDocument(520));
        txtSifrasLager.addKeyListener(KeyListeners.browseSkla(txtSifrasLager, application, true));
        // Each lookup field follows the same steps: an editable field, ProveraUnosaListener, a
        // restricted document, a read-only name field filled through NazivPoKljucuListener from
        // the named table, and a browse key listener.
        txtRegija = SwingUtil.createSelectAllTextField(50, true, 4);
        txtRegija.addFocusListener(new ProveraUnosaListener(this));
        txtRegija.setDocument(new NumberDocument(6));
        txtRegijaNatpis = SwingUtil.createReadOnlyTextField(120);
        txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
        txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));
        txtMesto = SwingUtil.createSelectAllTextField(50, true, 4);
        txtMesto.addFocusListener(new ProveraUnosaListener(this));
        txtMesto.setDocument(new NumberDocument(6));
        txtMestoNatpis = SwingUtil.createReadOnlyTextField(120);
        txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
        // && binds tighter than ||, so this reads as (kor_ovl_apl is neither 7 nor 3) or piramida.
        // The field is editable in that case and read-only otherwise. The same test guards all
        // four putnik fields, so change them together.
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnikOd = SwingUtil.createSelectAllTextField(50, true, 4);
        } else {
            txtPutnikOd = SwingUtil.createReadOnlyTextField(50, 4);
        }
        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new NumberDocument(6));
        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(120);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnikDo = SwingUtil.createSelectAllTextField(50, true, 4);
        } else {
            txtPutnikDo = SwingUtil.createReadOnlyTextField(50, 4);
        }
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        txtNatpisPutnikDo = SwingUtil.createReadOnlyTextField(120);
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtNatpisPutnikDo, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnik1Od = SwingUtil.createSelectAllTextField(50, true, 4);
        } else {
            txtPutnik1Od = SwingUtil.createReadOnlyTextField(50, 4);
        }
        txtPutnik1Od.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Od.setDocument(new NumberDocument(6));
        txtNatpisPutnik1Od = SwingUtil.createReadOnlyTextField(120);
        txtPutnik1Od.addFocusListener(new NazivPoKljucuListener(txtPutnik1Od, txtNatpisPutnik1Od, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1Od.addKeyListener(KeyListeners.browsePutnik(txtPutnik1Od, application));
        if (Procedure.kor_ovl_apl != 7 && Procedure.kor_ovl_apl != 3 || Dodatak.piramida()) {
            txtPutnik1Do = SwingUtil.createSelectAllTextField(50, true, 4);
        } else {
            txtPutnik1Do = SwingUtil.createReadOnlyTextField(50, 4);
        }
        txtPutnik1Do.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Do.setDocument(new NumberDocument(6));
        txtNatpisPutnik1Do = SwingUtil.createReadOnlyTextField(120);
        txtPutnik1Do.addFocusListener(new NazivPoKljucuListener(txtPutnik1Do, txtNatpisPutnik1Do, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1Do.addKeyListener(KeyListeners.browsePutnik(txtPutnik1Do, application));
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(120);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        txtSifrak2 = SwingUtil.createSelectAllTextField(50, true, 4);
        txtSifrak2.addFocusListener(new ProveraUnosaListener(this));
        txtSifrak2.setDocument(new NumberDocument(6));
        txtSifrak2Natpis = SwingUtil.createReadOnlyTextField(120);
        txtSifrak2.addFocusListener(new NazivPoKljucuListener(txtSifrak2, txtSifrak2Natpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak2.addKeyListener(KeyListeners.browseKomt(txtSifrak2, application));
        // No NazivPoKljucuListener is added here, so unlike the other code fields
        // txtPoslovnaNatpis is not filled by a lookup in this method.
        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
        // komtid is an int and is passed by value, so this browse listener keeps the value the
        // field has at this point. With the field initializer that is 0 unless it was assigned
        // before initComponents ran. Later assignments to komtid do not reach this listener.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));
        txtKategorija = SwingUtil.createSelectAllTextField(50, true, 4);
        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(120);
        // Kategorija gets NumberDocument(11), wider than the NumberDocument(6) used by the other
        // numeric code fields.
        txtKategorija.setDocument(new NumberDocument(11));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
        txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
        txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(236);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        txtBrend = SwingUtil.createSelectAllTextField(149, true, 2);
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrend.setDocument(new StringDocument(200));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(237);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application, true));
        txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaOd.setDocument(new NumberDocument(6));
        txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(237);
        txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
        txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaDo.setDocument(new NumberDocument(6));
        // txtGrupaDo writes its name into txtGrupaNatpisOd, the same label that txtGrupaOd uses.
        // The label shows whichever of the two lookups ran last, and a separate "to" label would
        // need its own field.
        txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
        // txtGrupe is the multi-value grupa field. It uses StringDocument(520) and browseGrupa
        // with true, while the from/to bounds use NumberDocument(6) and the overload without the
        // flag.
        txtGrupe = SwingUtil.createSelectAllTextField(170, true);
        txtGrupe.addFocusListener(new ProveraUnosaListener(this));
        txtGrupe.setDocument(new StringDocument(520));
        txtGrupe.addKeyListener(KeyListeners.browseGrupa(txtGrupe, application, true));
        // Podgrupa bounds use StringDocument(6), not NumberDocument as the grupa bounds do, so
        // they are not limited to the digit-only document.
        txtPodgrupaOd = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaOd.setDocument(new StringDocument(6));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(237);
        txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));
        txtPodgrupaDo = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaDo.setDocument(new StringDocument(6));
        // Both podgrupa bounds share txtPodgrupaNatpis, so the name shown belongs to whichever
        // bound's lookup ran last.
        txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));
        txtOpisn = SwingUtil.createSelectAllTextField(149, true, 2);
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisn.setDocument(new StringDocument(200));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(237);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application, true));
        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(20));
        // The sifra and name fields for both barcode bounds are created read-only. Nothing in this
        // method fills them.
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(236);
        // sklaid and godina are ints passed by value, so the article browse keeps their values as
        // of this call. A later change to either field does not affect txtBarOd or txtBarDo.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(20));
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(236);
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
        // The multi-value article field passes potvrda and true to browseNomen. The barcode bounds
        // are wired through poveziBrowseArtikal instead.
        txtArtikli = SwingUtil.createSelectAllTextField(179, true);
        txtArtikli.addFocusListener(new ProveraUnosaListener(this));
        txtArtikli.setDocument(new StringDocument(520));
        txtArtikli.addKeyListener(KeyListeners.browseNomen(txtArtikli, application, potvrda, true));
        txtVrprom = SwingUtil.createSelectAllTextField(130, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(520));
        txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
        // This lookup keys VRSTA on the VRSTA column, unlike the other lookups, which key on
        // SIFRA.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application, true));
        txtPorez1 = SwingUtil.createSelectAllTextField(45, true);
        txtPorez1.addFocusListener(new ProveraUnosaListener(this));
        txtPorez1.setDocument(new StringDocument(6));
        txtPorez1Natpis = SwingUtil.createReadOnlyTextField(117);
        txtPorez1.addFocusListener(new NazivPoKljucuListener(txtPorez1, txtPorez1Natpis, "POREZ", "SIFRA", "NAZIV"));
        txtPorez1.addKeyListener(KeyListeners.browsePorez(txtPorez1, application));
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());
        txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
        // Both value bounds use NumberDocument(16, 2), unlike the single-argument NumberDocument
        // used for codes.
        txtVrednostOd.setDocument(new NumberDocument(16, 2));
        txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostDo.setDocument(new NumberDocument(16, 2));
        // txtPorez is the DaNeDocument flag, and txtPorez1 above is the tax code looked up in
        // POREZ. Keep the two apart when editing.
        txtPorez = SwingUtil.createSelectAllTextField(25, true);
        // txtPorez alone uses DaNeDocument. The other one-character flags below use
        // StringDocument(1).
        txtPorez.setDocument(new DaNeDocument());
        txtPorez.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod = SwingUtil.createSelectAllTextField(25, true);
        txtProizvod.addFocusListener(new ProveraUnosaListener(this));
        txtProizvod.setDocument(new StringDocument(1));
        txtGratis = SwingUtil.createSelectAllTextField(25, true);
        txtGratis.addFocusListener(new ProveraUnosaListener(this));
        txtGratis.setDocument(new StringDocument(1));
        txtMaloprodaja = SwingUtil.createSelectAllTextField(25, true);
        txtMaloprodaja.addFocusListener(new ProveraUnosaListener(this));
        txtMaloprodaja.setDocument(new StringDocument(1));
        txtKanalProdaje = SwingUtil.createSelectAllTextField(35, true);
        txtKanalProdaje.addFocusListener(new ProveraUnosaListener(this));
        txtKanalProdaje.setDocument(new StringDocument(5));
        txtFaza = SwingUtil.createSelectAllTextField(40, true);
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(6));
        // txtKolicine accepts one character through StringDocument(1), like txtProizvod, txtGratis
        // and txtMaloprodaja.
        txtKolicine = SwingUtil.createSelectAllTextField(20, true);
        txtKolicine.addFocusListener(new ProveraUnosaListener(this));
        txtKolicine.setDocument(new StringDocument(1));
        txtVelicina = SwingUtil.createSelectAllTextField(149, true, 4);
        txtVelicina.setDocument(new NumberDocument(6));
        txtVelicina.addFocusListener(new ProveraUnosaListener(this));
        txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(237);
        txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA", "SIFRA", "NAZIV"));
        txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));
        // The initial selections are radioKomt, radioSifra, radioPromet and radioDpo. Every other
        // radio button here starts unselected, apart from the putnik pair, which depends on
        // options.
        radioKomt = SwingUtil.createJRadioButton("Komt", true);
        radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
        radioSifra = SwingUtil.createJRadioButton("Šifra", true);
        radioIznosOpadajuci = SwingUtil.createJRadioButton("Opad.", false);
        radioNaziv = SwingUtil.createJRadioButton("Naziv", false);
        radioKolOpadajuci = SwingUtil.createJRadioButton("Op.K", false);
        radioMarzaOpadajuci = SwingUtil.createJRadioButton("Op. M", false);
        // This button starts selected only under piramida. radioPutnikPromet below starts selected
        // when PUTNIK is on without piramida, or whenever TRIGEMA is on. Both can therefore start
        // selected when piramida and TRIGEMA hold together.
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", Dodatak.piramida());
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", (Opcija.ukljuceno(Opcija.PUTNIK) && !Dodatak.piramida()) || Opcija.ukljuceno(Opcija.TRIGEMA));
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
        // The two date captions depend on piramida: "Datum rač." and "Datum mag." there, "Datum K"
        // and "Datum R" otherwise. Both buttons carry the same "Datum " prefix.
        radioDpo = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "rač." : "K"), true);
        radioDpor = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "mag." : "R"), false);
        // Thirteen value totals, all read-only and red on white with identical sizing arguments.
        // The three quantity totals below use wider arguments (100, 20, 12).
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
        txtSaldoVrednostKol3 = SwingUtil.createReadOnlyTextField(100, 20, 12, 4, Color.red, Color.white);

    }

}
