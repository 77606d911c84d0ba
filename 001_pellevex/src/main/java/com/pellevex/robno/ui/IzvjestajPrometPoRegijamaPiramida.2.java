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
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.List;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is a report frame built on IzvjestajMrezaFrame. initComponents creates the criteria check
 * boxes, the filter fields with their lookups and browses, the sort and source radio buttons, and
 * the read-only saldo fields.
 */
public class IzvjestajPrometPoRegijamaPiramida extends IzvjestajMrezaFrame{   

//cekirani krit izvjestaja
    private List listIzbor;
    /**
     * Each of these check boxes, up to checkOpisn, feeds the chosen report criterion into
     * listIzbor through its action.
     */
    private JCheckBox checkSkla;
    private JCheckBox checkRegija;
    private JCheckBox checkMjesto;
    private JCheckBox checkTrgPutnik;
    private JCheckBox checkKomitent;
    private JCheckBox checkPoslovna;
    private JCheckBox checkKanal;
    private JCheckBox checkZemlja;
    private JCheckBox checkKupac;
    private JCheckBox checkDobavljac;
    private JCheckBox checkBrend;
    private JCheckBox checkArtikal;
    private JCheckBox checkKategorijap;
    private JCheckBox checkPodkategorijap;
    private JCheckBox checkGrupap;
    private JCheckBox checkGrupa;
    private JCheckBox checkPodgrupa;
    private JCheckBox checkPodgrupap;
    private JCheckBox checkDokument;
    private JCheckBox checkGodina;
    private JCheckBox checkMesec;
    private JCheckBox checkOpisn;
    private JCheckBox checkKasa;

    
    /**
     * Kanal prodaje, the "Kanal" criterion, is separate from checkKanal, which is labelled "Kanal
     * Art".
     */
    private JCheckBox checkKanalProdaje;    
    private JCheckBox checkExportExcel;
    private JCheckBox checkKonsolidacija;
    private JCheckBox checkINO;
    private JCheckBox checkNivo;
    
    /**
     * Each lookup field is paired with a read-only Natpis field that shows the name found for the
     * entered key.
     */
    private JTextField txtSifras, txtSifrasLager, txtSifrasNatpis, txtMesec,
            txtSifrak,txtSifrakNatpis,txtPoslovna,txtPoslovnaNatpis,txtKategorija,txtKategorijaNatpis,
            txtKanal,txtKanalNatpis,
            txtZemlja,txtZemljaNatpis,txtKupac,
            txtKupacNatpis,txtDobavljac,txtDobavljacNatpis,
            txtKategorijap,txtKategorijapNatpis,txtPodkategorijap,
            txtPodkategorijapNatpis,txtGrupap,txtGrupapNatpis,txtPodgrupap,
            txtPodgrupapNatpis,
            txtGrupaOd,txtGrupaDo,txtGrupe,txtPodgrupaOd,txtPodgrupaDo,
            txtBrend, txtBrendNatpis,txtOpisn, txtOpisnNatpis,
            txtBarOd,txtBarDo,txtSifranOd,txtSifranDo,
            txtSifranOdNatpis,txtSifranDoNatpis,
            txtArtikli,txtVrprom,txtNatpisVrprom,txtDatumOd,txtDatumDo,
            txtPorez,txtPorez1,txtPorez1Natpis,txtProizvod,txtGratis,txtMaloprodaja,txtRegija,txtRegijaNatpis,
            txtMesto, txtMestoNatpis, txtNatpisPutnikOd, txtPutnikDo, txtNatpisPutnikDo, txtSifrak2, txtSifrak2Natpis,
            txtKanalProdaje, txtPutnikOd, txtKolicine,txtFaza,txtGrupaNatpisOd,txtPodgrupaNatpis,
            txtVrednostOd, txtVrednostDo, txtVozilo, txtVoziloNatpis;
    private JRadioButton radioKomt, radioPoslovna, radioSifra, radioIznosOpadajuci, radioKolOpadajuci, radioMarzaOpadajuci, radioNaziv, 
    radioPutnikKomitent, radioPutnikPromet, radioPromet, radioPredrac, radioDpo, radioDpor;
    /**
     * godina, sklaid and komtid are read while the browses are built, so their values at that
     * point are the ones the browses keep.
     */
    private int godina = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private JTextField txtSaldoVrednost1, txtSaldoVrednost2, txtSaldoVrednost3, txtSaldoVrednost4, txtSaldoVrednost5, txtSaldoVrednost6;

    @Override
    protected void initComponents() {

        // listIzbor has to exist before the check boxes below, because every UbaciUListuAction is
        // built with this same instance. If this line moved after them, each action would be
        // handed null. It is a java.awt.List component, not a collection.
        listIzbor = SwingUtil.createList(5);

        checkSkla = SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor, 5));
        checkRegija = SwingUtil.createJCheckBox(new UbaciUListuAction("Regija", listIzbor, 5));
        checkMjesto = SwingUtil.createJCheckBox(new UbaciUListuAction(Nazivi.Mjesto(false), listIzbor, 5));
        checkTrgPutnik = SwingUtil.createJCheckBox(new UbaciUListuAction("Putnik", listIzbor, 5));
        checkKomitent = SwingUtil.createJCheckBox(new UbaciUListuAction("Komt", listIzbor, 5));
        checkPoslovna = SwingUtil.createJCheckBox(new UbaciUListuAction("Poslovna", listIzbor, 5));
        checkKanal = SwingUtil.createJCheckBox(new UbaciUListuAction("Kanal Art", listIzbor, 5));
        checkZemlja = SwingUtil.createJCheckBox(new UbaciUListuAction("Zemlja", listIzbor, 5));
        checkKupac = SwingUtil.createJCheckBox(new UbaciUListuAction("Kupac", listIzbor, 5));
        checkDobavljac = SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljac", listIzbor, 5));
        checkBrend = SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor, 5));
        checkArtikal = SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor, 5));
        checkKategorijap = SwingUtil.createJCheckBox(new UbaciUListuAction("Kategorija", listIzbor, 5));
        checkPodkategorijap = SwingUtil.createJCheckBox(new UbaciUListuAction("Podkategorija", listIzbor, 5));
        checkGrupap = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
        checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Klasa", listIzbor, 5));
        checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podklasa", listIzbor, 5));
        checkPodgrupap = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
        checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
        checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));
        checkKanalProdaje = SwingUtil.createJCheckBox(new UbaciUListuAction("Kanal", listIzbor, 5));
        checkMesec = SwingUtil.createJCheckBox(new UbaciUListuAction("Mesec", listIzbor, 5));   
        checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
        // These check boxes take a plain label rather than an UbaciUListuAction, so they are not
        // tied to listIzbor.
        checkKasa = SwingUtil.createJCheckBox("Kasa");
        checkExportExcel = SwingUtil.createJCheckBox("Export u excel");
        checkKonsolidacija = SwingUtil.createJCheckBox("Konsolidacija");
        checkINO = SwingUtil.createJCheckBox("INO valuta");
        checkNivo = SwingUtil.createJCheckBox("Sastavnice poluproizvodi");
        
        // The width depends on Dodatak.piramida(): 171 when it is on, 387 when it is off.
        txtSifras = SwingUtil.createSelectAllTextField(Dodatak.piramida() ? 171 : 387, true);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // setDocument replaces whatever document the factory installed, so the input limit comes
        // from this StringDocument. The focus and key listeners are attached to the field itself,
        // not its document, so they survive the swap. That is why the order of setDocument and the
        // listener calls can differ between fields, as it does for txtKategorija.
        txtSifras.setDocument(new StringDocument(520));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
        // On focus change the entered key is looked up in SKLA by SIFRA, and NAZIV is shown in
        // txtSifrasNatpis. The other NazivPoKljucuListener lines follow the same pattern with
        // their own table.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The trailing true is passed to the browse here, and also to the other 520-character
        // fields such as txtGrupe, txtArtikli and txtVrprom. The single-key browses do not get it.
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
        
        // This field has a browse but no NazivPoKljucuListener, so no name is shown for it.
        txtSifrasLager = SwingUtil.createSelectAllTextField(70, true);
        txtSifrasLager.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasLager.setDocument(new StringDocument(520));
        txtSifrasLager.addKeyListener(KeyListeners.browseSkla(txtSifrasLager, application, true));
        
        txtMesec = SwingUtil.createSelectAllTextField(70, true);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new StringDocument(520));
        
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

        txtPutnikOd = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikOd.setDocument(new NumberDocument(6));
        txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(120);
        txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));

        txtPutnikDo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikDo.setDocument(new NumberDocument(6));
        txtNatpisPutnikDo = SwingUtil.createReadOnlyTextField(120);
        txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtNatpisPutnikDo, "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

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

        txtPoslovna = SwingUtil.createSelectAllTextField(50, true, 4);
        txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
        txtPoslovna.setDocument(new NumberDocument(6));
        txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
        // komtid is an int, so browsePoslovna gets a copy of its value at this moment. Later
        // assignments to komtid do not reach this key listener, which keeps whatever komtid held
        // while the components were built.
        txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));

        txtKategorija = SwingUtil.createSelectAllTextField(50, true, 4);
        txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(120);
        // Kategorija accepts up to 11 digits, while the other numeric key fields here take 6.
        txtKategorija.setDocument(new NumberDocument(11));
        txtKategorija.addFocusListener(new ProveraUnosaListener(this));
        txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));

        txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));

        txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(120);
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));

        txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));
        
        txtKanal = SwingUtil.createSelectAllTextField(50, true, 2);
        txtKanal.addFocusListener(new ProveraUnosaListener(this));
        txtKanal.setDocument(new StringDocument(200));
        txtKanalNatpis = SwingUtil.createReadOnlyTextField(120);
        txtKanal.addFocusListener(new NazivPoKljucuListener(txtKanal, txtKanalNatpis, "KANAL", "SIFRA", "NAZIV"));
        txtKanal.addKeyListener(KeyListeners.browseKanal(txtKanal, application));

        txtZemlja = SwingUtil.createSelectAllTextField(50, true, 2);
        txtZemlja.addFocusListener(new ProveraUnosaListener(this));
        txtZemlja.setDocument(new StringDocument(200));
        txtZemljaNatpis = SwingUtil.createReadOnlyTextField(120);
        txtZemlja.addFocusListener(new NazivPoKljucuListener(txtZemlja, txtZemljaNatpis, "ZEMLJA", "SIFRA", "NAZIV"));
        txtZemlja.addKeyListener(KeyListeners.browseZemlja(txtZemlja, application));

        txtKupac = SwingUtil.createSelectAllTextField(50, true, 2);
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupac.setDocument(new StringDocument(200));
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(120);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupacP(txtKupac, application));

        txtDobavljac = SwingUtil.createSelectAllTextField(50, true, 2);
        txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
        txtDobavljac.setDocument(new StringDocument(200));
        txtDobavljacNatpis = SwingUtil.createReadOnlyTextField(120);
        txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNatpis, "DOBAVLJAC", "SIFRA", "NAZIV"));
        txtDobavljac.addKeyListener(KeyListeners.browseDobavljac(txtDobavljac, application));

        txtKategorijap = SwingUtil.createSelectAllTextField(50, true, 2);
        txtKategorijap.addFocusListener(new ProveraUnosaListener(this));
        txtKategorijap.setDocument(new StringDocument(200));
        txtKategorijapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtKategorijap.addFocusListener(new NazivPoKljucuListener(txtKategorijap, txtKategorijapNatpis, "KATEGORIJAP", "SIFRA", "NAZIV"));
        txtKategorijap.addKeyListener(KeyListeners.browseKategorijaP(txtKategorijap, application));

        txtPodkategorijap = SwingUtil.createSelectAllTextField(50, true, 2);
        txtPodkategorijap.addFocusListener(new ProveraUnosaListener(this));
        txtPodkategorijap.setDocument(new StringDocument(200));
        txtPodkategorijapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtPodkategorijap.addFocusListener(new NazivPoKljucuListener(txtPodkategorijap, txtPodkategorijapNatpis, "PODKATEGORIJAP", "SIFRA", "NAZIV"));
        txtPodkategorijap.addKeyListener(KeyListeners.browsePodkategorijaP(txtPodkategorijap, application));

        txtGrupap = SwingUtil.createSelectAllTextField(50, true, 2);
        txtGrupap.addFocusListener(new ProveraUnosaListener(this));
        txtGrupap.setDocument(new StringDocument(200));
        txtGrupapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtGrupap.addFocusListener(new NazivPoKljucuListener(txtGrupap, txtGrupapNatpis, "GRUPAP", "SIFRA", "NAZIV"));
        txtGrupap.addKeyListener(KeyListeners.browseGrupaP(txtGrupap, application));

        txtBrend = SwingUtil.createSelectAllTextField(149, true, 2);
        txtBrend.addFocusListener(new ProveraUnosaListener(this));
        txtBrend.setDocument(new StringDocument(200));
        txtBrendNatpis = SwingUtil.createReadOnlyTextField(237);
        txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
        txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application, true));

        txtOpisn = SwingUtil.createSelectAllTextField(149, true, 2);
        txtOpisn.addFocusListener(new ProveraUnosaListener(this));
        txtOpisn.setDocument(new StringDocument(200));
        txtOpisnNatpis = SwingUtil.createReadOnlyTextField(237);
        txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
        txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application, true));

        txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaOd.setDocument(new NumberDocument(6));
        txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(237);
        txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));

        txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, 4);
        txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaDo.setDocument(new NumberDocument(6));
        txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
        txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

        txtGrupe = SwingUtil.createSelectAllTextField(170, true);
        txtGrupe.addFocusListener(new ProveraUnosaListener(this));
        txtGrupe.setDocument(new StringDocument(520));
        txtGrupe.addKeyListener(KeyListeners.browseGrupa(txtGrupe, application, true));

        txtPodgrupaOd = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaOd.setDocument(new StringDocument(6));
        txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(237);
        txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));

        txtPodgrupaDo = SwingUtil.createSelectAllTextField(50, true);
        txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaDo.setDocument(new StringDocument(6));
        txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
        txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));

        txtPodgrupap = SwingUtil.createSelectAllTextField(50, true, 2);
        txtPodgrupap.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupap.setDocument(new StringDocument(200));
        txtPodgrupapNatpis = SwingUtil.createReadOnlyTextField(120);
        txtPodgrupap.addFocusListener(new NazivPoKljucuListener(txtPodgrupap, txtPodgrupapNatpis, "PODGRUPAP", "SIFRA", "NAZIV"));
        txtPodgrupap.addKeyListener(KeyListeners.browsePodgrupaP(txtPodgrupap, application));

        // Bar-code fields get no NazivPoKljucuListener. The artikal lookup is wired through
        // poveziBrowseArtikal, and txtSifranOd and txtSifranOdNatpis are read-only companions for
        // the result.
        txtBarOd = SwingUtil.createSelectAllTextField(100, true);
        txtBarOd.addFocusListener(new ProveraUnosaListener(this));
        txtBarOd.setDocument(new StringDocument(20));
        txtSifranOd = SwingUtil.createReadOnlyTextField(50);
        txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(236);
        // sklaid and godina are passed by value in the same way, so the artikal browse keeps the
        // skladište and year they held at construction. The same applies to txtBarDo below.
        KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

        txtBarDo = SwingUtil.createSelectAllTextField(100, true);
        txtBarDo.addFocusListener(new ProveraUnosaListener(this));
        txtBarDo.setDocument(new StringDocument(20));
        txtSifranDo = SwingUtil.createReadOnlyTextField(50);
        txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(236);
        KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

        txtArtikli = SwingUtil.createSelectAllTextField(179, true);
        txtArtikli.addFocusListener(new ProveraUnosaListener(this));
        txtArtikli.setDocument(new StringDocument(520));
        txtArtikli.addKeyListener(KeyListeners.browseNomen(txtArtikli, application, potvrda, true));

        txtVrprom = SwingUtil.createSelectAllTextField(130, true);
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrprom.setDocument(new StringDocument(520));
        txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
        // VRSTA is used both as the table and as the key column, unlike the other lookups, which
        // key on SIFRA.
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application, true));

        txtPorez1 = SwingUtil.createSelectAllTextField(45, true);
        txtPorez1.addFocusListener(new ProveraUnosaListener(this));
        txtPorez1.setDocument(new StringDocument(6));
        txtPorez1Natpis = SwingUtil.createReadOnlyTextField(117);
        txtPorez1.addFocusListener(new NazivPoKljucuListener(txtPorez1, txtPorez1Natpis, "POREZ", "SIFRA", "NAZIV"));
        txtPorez1.addKeyListener(KeyListeners.browsePorez(txtPorez1, application));

        // Both date fields use DateDocument, so the start and end of the range accept the same
        // input format.
        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumOd.setDocument(new DateDocument());
        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo.setDocument(new DateDocument());

        txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
        // Both value-range fields use the same NumberDocument(16, 2), so the lower and upper
        // bounds accept the same format.
        txtVrednostOd.setDocument(new NumberDocument(16, 2));
        txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
        txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
        txtVrednostDo.setDocument(new NumberDocument(16, 2));
        
        // DaNeDocument restricts this field to a da/ne answer, unlike the one-character
        // StringDocument used by txtProizvod, txtGratis, txtMaloprodaja and txtKolicine.
        txtPorez = SwingUtil.createSelectAllTextField(25, true); //da/ne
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
        
        txtKolicine = SwingUtil.createSelectAllTextField(20, true);
        txtKolicine.addFocusListener(new ProveraUnosaListener(this));
        txtKolicine.setDocument(new StringDocument(1));

        //komt
        radioKomt = SwingUtil.createJRadioButton("Komt", true);
        //posl
        radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
        //sifra
        radioSifra = SwingUtil.createJRadioButton("Šifra", true);
        //opadajuci
        radioIznosOpadajuci = SwingUtil.createJRadioButton("Opad.", false);
        //naziv
        radioNaziv = SwingUtil.createJRadioButton("Naziv", false);
        //opadajuceKol
        radioKolOpadajuci = SwingUtil.createJRadioButton("Op.K", false);
        //opadajuceMarza
        radioMarzaOpadajuci = SwingUtil.createJRadioButton("Op. M", false);
        //putnik komt
        radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", Dodatak.piramida() ? true : false);
        //putnik promet
        radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", Opcija.ukljuceno(Opcija.PUTNIK) && !Dodatak.piramida() ? true : Opcija.ukljuceno(Opcija.TRIGEMA) ? true : false);
        //promet
        radioPromet = SwingUtil.createJRadioButton("Promet", true);
        //predracun
        radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
        //datum dpo
        radioDpo = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "rač." : "K"), true);
        //datum dpor
        radioDpor = SwingUtil.createJRadioButton("Datum " + (Dodatak.piramida() ? "mag." : "R"), false);

        // All saldo fields share one set of read-only arguments, so they look alike. The Kol
        // fields below use a larger set. When adding another one, copy the arguments from the
        // group it belongs to.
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
