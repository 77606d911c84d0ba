package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame { 
  private String vrprom = "",
      serija = ""; 
  private int godina = 0, sklaid = 0, prsid = 0, komtid = 0, nomenid = 0; 
  private JTextField txtVoziloReg, txtPutnik, txtPutnikNatpis, txtPutnik1, txtPutnik1Natpis,
      txtVozilo, txtVoziloNatpis, txtTipRezervacije, txtTiprezervacijeNatpis, txtKupac,
      txtKupacNatpis, txtAkcRabat, txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom,
      txtVrpromNatpis, txtDok, txtDpo, txtBrDana, txtValuta, txtRacun, txtAvans, txtSifrak,
      txtSifrakNatpis, txtPoslovna, txtPoslovnaNatpis, txtPdvDN, txtIznosrab, txtRadiFokusa,
      txtPdv, txtIzPdv, txtRbr, txtSifran, txtSerija, txtRokTrajanja, txtSifranNatpis,
      txtSifranJedMj, txtNabavnaCijena, txtSifranKompak, txtKol, txtMalcen, txtRabvel, txtProdcena,
      txtProdiznos, txtZalihe, txtZalihe_rez, txtSaldovrednost, txtSaldorabat, txtSaldopdv,
      txtSaldoosnovica, txtZaplacanje, txtBar, txtSaldomarza, txtCena1, txtCenaMP, txtCena15,
      txtMarzaOstatak, txtMarzaOstatakProc, txtRabatOstatakProc, txtSifrakSaldo,
      txtSifrakSaldoUkupno, txtKomtDoLimita, txtPdv_dod, txtPdv_dodNatpis, txtOpis,
      txtValutaNaziv, txtOdnos, txtPoslCena, txtPoslRabat, txtPoslDpo, txtTransportnoPakovanje,
      txtNapomena, txtCenam, txtCenak, txtBrojUgovoraBolnica, txtBrojUgovora; 
  private JButton btnDeleteDok; 
  private JRadioButton radioVP, radioMP_Gotovina, radioMP_Virman, radioMP_Cek, radioMP_Kartica; 
  private JCheckBox checkBrziUnos, checkZatvoren; 
  boolean opcija_putnik = false, opcija_medicopharm = false, opcKasaFiskal = false,
      opcKasaFiskalInit = false, opcija_trigma = false, opcijaBolnica = false; 
  private boolean opcijaProsjecnaNabavna5Decimala = false; 
  private FocusAdapter pratilacFokusa;
  private boolean opcijaZaokruzivanjeViseDecimala = false; 

  /**
   * Every option flag is read first because the widths, documents and listeners below branch on
   * them. Keep new flag reads above the first widget that uses them.
   */
  protected void initComponents() { 
    // Both flags start from the same option.
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA); 
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA); 
    // trigma counts as on only when the option is enabled and its integer value is exactly 2012.
    // Any other value leaves it off.
    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
        && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012; 
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA); 
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK); 
    opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM); 
    opcijaBolnica = Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA); 
    opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA); 
    // forwards focus changes to gotFocus/lostFocus
    pratilacFokusa = new FocusAdapter() {
      public void focusGained(FocusEvent aEvent) { 
        gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent()); 
        super.focusGained(aEvent);
      } 

      public void focusLost(FocusEvent aEvent) { 
        lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent()); 
        super.focusLost(aEvent);
      } 
    };

    this.txtSifras = SwingUtil.createSelectAllTextField(35, true, 4); 
    txtSifras.setDocument(new NumberDocument(6)); 
    txtSifras.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(263); 
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA",
        "SIFRA", "NAZIV")); 

    // The warehouse browse is limited to rows whose SIFRAP equals the company code held in
    // Procedure.sifra_preduzeca when this line runs.
    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
        new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, application,
        "registar.skla")); 
    this.txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30); 
    // A second lookup on the same code fills the VRSTA_SKLADISTA column into its own read-only
    // field.
    txtSifras.addFocusListener(
        new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA")); 

    this.txtVrprom = SwingUtil.createSelectAllTextField(50, true); 
    txtVrprom.setDocument(new StringDocument(2)); 
    txtVrprom.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtVrpromNatpis = SwingUtil
        .createReadOnlyTextField(Dodatak.trend() ? 228 : 262); 
    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA",
        "VRSTA", "NAZIV")); 

    txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application,
        "servis.vrste_prom")); 
    this.txtDok = SwingUtil.createSelectAllTextField(98, true, 4); 
    txtDok.addFocusListener(new ProveraUnosaListener(this)); 
    txtDok.setDocument(new NumberDocument(9)); 
    // sklaid, godina, vrprom and prsid are passed by value. The helper receives what they hold now
    // (0 and ""), and later assignments to these fields do not reach it through these arguments.
    KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda); 

    this.txtDpo = SwingUtil.createSelectAllTextField(68, true); 
    txtDpo.setDocument(new DateDocument()); 
    txtDpo.addFocusListener(new ProveraUnosaListener(this)); 
    txtDpo.addFocusListener(new SviPodaciZaSifruListener(this)); 

    this.txtBrDana = SwingUtil.createSelectAllTextField(30, true, 4); 
    txtBrDana.setDocument(new NumberDocument(3)); 
    txtBrDana.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtValuta = SwingUtil.createSelectAllTextField(68, true); 
    txtValuta.setDocument(new DateDocument()); 
    txtValuta.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtRacun = SwingUtil.createSelectAllTextField(60, true); 
    txtRacun.setDocument(new StringDocument(30)); 
    txtRacun.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtAvans = SwingUtil.createSelectAllTextField(50, true); 
    txtAvans.setDocument(new StringDocument(10)); 
    txtAvans.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4); 
    txtSifrak.setDocument(new NumberDocument(7)); 
    txtSifrak.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtSifrakNatpis = SwingUtil.createReadOnlyTextField(279); 
    txtSifrak.addFocusListener(
        new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV")); 

    // Under trigma a different partner browse helper is used.
    if (opcija_trigma) {
      txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application)); 
    } else {
      txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application)); 
    } 

    this.txtPutnik = SwingUtil.createSelectAllTextField(50, true, 4); 
    txtPutnik.setDocument(new NumberDocument(7)); 
    txtPutnik.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtPutnikNatpis = SwingUtil.createReadOnlyTextField(279); 
    txtPutnik.addFocusListener(
        new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV")); 
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application)); 

    this.txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, 4); 
    txtPutnik1.setDocument(new NumberDocument(6)); 
    txtPutnik1.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(262); 
    txtPutnik1.addFocusListener(
        new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV")); 
    txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application)); 

    this.txtPoslovna = SwingUtil.createSelectAllTextField(50, true, 4); 
    txtPoslovna.setDocument(new NumberDocument(6)); 
    txtPoslovna.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtPoslovnaNatpis = SwingUtil
        .createReadOnlyTextField(Dodatak.trend() ? 228 : 262); 
    // komtid is copied here while it is still 0. Later changes to the field do not alter this
    // lookup's KOMTID argument.
    txtPoslovna.addFocusListener(new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis,
        "POSLOVNA", "SIFRA", "NAZIV", "KOMTID", komtid)); 
    txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV",
        application, "registar.poslovne")); 

    this.txtPdvDN = SwingUtil.createSelectAllTextField(25, true); 
    txtPdvDN.setDocument(new DaNeDocument()); 
    txtPdvDN.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtValutaNaziv = SwingUtil.createSelectAllTextField(54, true, 2); 
    txtValutaNaziv.setDocument(new StringDocument(3)); 
    txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtOdnos = SwingUtil.createReadOnlyTextField(80, 4); 
    // Under piramida no lookup fills txtOdnos from the currency code.
    if (!Dodatak.piramida()) {
      txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv, txtOdnos, "valuta",
          "VALUTA", "KURS")); 
    } 

    txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv, application)); 

    this.txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4); 
    txtVozilo.setDocument(new NumberDocument(6)); 
    txtVozilo.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtVoziloNatpis = SwingUtil.createReadOnlyTextField(188); 
    txtVozilo.addFocusListener(
        new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV")); 
    this.txtVoziloReg = SwingUtil.createReadOnlyTextField(90); 
    // As with the warehouse, one code drives two lookups: NAZIV goes to the name field and BROJ to
    // the registration field.
    txtVozilo.addFocusListener(
        new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ")); 

    txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application)); 

    this.txtTipRezervacije = SwingUtil.createSelectAllTextField(50, true, 4); 
    txtTipRezervacije.setDocument(new NumberDocument(6)); 
    txtTipRezervacije.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtTiprezervacijeNatpis = SwingUtil
        .createReadOnlyTextField(210); 
    // The name lookup for the reservation type runs only under trigma. The browse key listener
    // below is attached in every case.
    if (opcija_trigma) {

      txtTipRezervacije
          .addFocusListener(new NazivPoKljucuListener(txtTipRezervacije, txtTiprezervacijeNatpis,
              "tip_rezervacije", "SIFRA", "NAZIV")); 
    } 

    txtTipRezervacije
        .addKeyListener(KeyListeners.browseTipRezervacije(txtTipRezervacije, application)); 

    // The field is 50 wide when verzija is "S" and 25 otherwise, compared ignoring case.
    // Opcije.verzija must not be null here.
    this.txtPdv_dod = SwingUtil.createSelectAllTextField(
        Opcije.verzija.equalsIgnoreCase("S") ? 50 : 25, true, 2); 

    if (Opcije.verzija.equalsIgnoreCase("B")) {

      // For version "B", the field accepts only one of the values "1" to "10" or "X".
      txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7",
          "8", "9", "10", "X" }, true)); 
    } 

    if (Opcije.verzija.equalsIgnoreCase("S")) {

      txtPdv_dod.setDocument(new StringDocument(5)); 

      // txtPdv_dodNatpis is created only for version "S" and stays null otherwise, so code using
      // it must check for null.
      this.txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(984); 

      txtPdv_dod.addFocusListener(
          new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV")); 

      txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application)); 

    } 

    txtPdv_dod.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtBrojUgovora = SwingUtil.createSelectAllTextField(187, true); 
    txtBrojUgovora.setDocument(new StringDocument(200)); 
    txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this)); 

    if (Opcija.ukljuceno(Opcija.TENDER)) {
      // komtid is 0 when this runs and is passed by value, as with the other helpers. The contract
      // browse exists only while the TENDER option is on.
      txtBrojUgovora.addKeyListener(KeyListeners.browseBrugovora(txtBrojUgovora, application,
          komtid)); 
    } 

    this.txtKupac = SwingUtil.createSelectAllTextField(50, true, 4); 
    txtKupac.setDocument(new NumberDocument(6)); 
    txtKupac.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtKupacNatpis = SwingUtil.createReadOnlyTextField(279); 
    txtKupac.addFocusListener(
        new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV")); 

    txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application)); 

    this.txtIznosrab = SwingUtil.createSelectAllTextField(72, true, 4); 
    txtIznosrab.setDocument(new NumberDocument(8, 2)); 
    txtIznosrab.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true); 

    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this)); 

    // txtRadiFokusa is a zero-width field whose next focus target is the first component of
    // pnlButtons. pnlButtons must already hold at least one component when initComponents runs, or
    // getComponent(0) throws ArrayIndexOutOfBoundsException.
    txtRadiFokusa.setNextFocusableComponent(this.pnlButtons.getComponent(0));

    this.txtPdv = SwingUtil.createReadOnlyTextField(38, 4); 
    this.txtIzPdv = SwingUtil.createReadOnlyTextField(59, 4); 

    ArrayList<JTextField> paramsRbr = new ArrayList<JTextField>(); 
    paramsRbr.add(txtSifras); 
    paramsRbr.add(txtVrprom); 
    paramsRbr.add(txtDok); 

    this.txtRbr = SwingUtil.createSelectAllTextField(35, true, 4); 
    txtRbr.addFocusListener(new ProveraUnosaListener(this)); 
    txtRbr.setDocument(new NumberDocument(5)); 
    // The width is 161 under trend, else 118 with serija or butik, else 150. Input length is 20
    // under trend, otherwise 16.
    this.txtBar = SwingUtil.createSelectAllTextField(Dodatak.trend() ? 161
        : Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? 118 : 150, true); 
    txtBar.addFocusListener(new ProveraUnosaListener(this)); 
    txtBar.setDocument(new StringDocument(Dodatak.trend() ? 20 : 16)); 
    txtBar.addFocusListener(new CitanjaPoRbrListener(this)); 
    // The same applies here: sklaid and godina are copied at this call, so later changes to the
    // fields are not seen through these arguments.
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda); 
    this.txtSifran = SwingUtil.createReadOnlyTextField(64, 4); 
    // The width is 354 for ovlascenje 4 or falcon, else 300 under msprom, else 416, plus 320 under
    // trend. For example, ovlascenje 4 with trend gives 354 + 320 = 674.
    this.txtSifranNatpis = SwingUtil.createReadOnlyTextField(
        ((Procedure.ovlascenje == 4 || Dodatak.falcon()) ? 354 : (Dodatak.msprom() ? 300 : 416))
            + (Dodatak.trend() ? 320 : 0)); 
    this.txtSifranJedMj = SwingUtil.createReadOnlyTextField(50); 
    this.txtNabavnaCijena = SwingUtil.createReadOnlyTextField(60, 4); 
    this.txtSifranKompak = SwingUtil
        .createReadOnlyTextField(Dodatak.msprom() ? 50 : 70, 4); 

    if (Dodatak.msprom()) {
      // txtTransportnoPakovanje exists only under msprom and is null otherwise.
      this.txtTransportnoPakovanje = SwingUtil.createReadOnlyTextField(50, 4); 
    } 

    // The width is 140 under trend, else 90 with serija, trigma or butik, else 120.
    this.txtZalihe = SwingUtil.createReadOnlyTextField(Dodatak.trend() ? 140
        : Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 90 : 120,
        4); 
    this.txtSerija = SwingUtil
        .createSelectAllTextField(opcija_trigma ? 101 : Opcija.ukljuceno(Opcija.BUTIK) ? 149 : 80,
            true); 
    txtSerija.setDocument(new StringDocument(30)); 
    txtSerija.addFocusListener(new CitanjaPoTab2Listener(this)); 
    txtSerija.addFocusListener(new ProveraUnosaListener(this)); 
    if (!opcija_trigma) {
      // sklaid, godina and nomenid are copied at this call, so the helper gets their current
      // values of 0. Under trigma this browse is not wired at all.
      KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda); 
    } 

    this.txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true); 
    txtRokTrajanja.setDocument(new DateDocument()); 
    txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this)); 

    if (opcijaBolnica) {

      // txtBrojUgovoraBolnica exists only with the hospital option and is null otherwise.
      this.txtBrojUgovoraBolnica = SwingUtil.createSelectAllTextField(60, true); 
      txtBrojUgovoraBolnica.setDocument(new StringDocument(20)); 
      txtBrojUgovoraBolnica.addFocusListener(new ProveraUnosaListener(this)); 
      txtBrojUgovoraBolnica.addFocusListener(new CitanjaPoTab2Listener(this)); 
    } 

    this.txtZalihe_rez = SwingUtil.createReadOnlyTextField(Dodatak.falcon() ? 44 : 45, 4); 
    this.txtKol = SwingUtil.createSelectAllTextField(
        Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 106, true, 4);
    // The Tab2 reading is attached to quantity only when none of serija, trigma or butik apply.
    // txtSerija always carries that listener.
    if (!(Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK))) {
      txtKol.addFocusListener(new CitanjaPoTab2Listener(this)); 
    } 

    txtKol.addFocusListener(new ProveraUnosaListener(this));
    txtKol.setDocument(new NumberDocument(9,3));
    this.txtMalcen = SwingUtil
        .createSelectAllTextField(
            (Opcije.serija) || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 75 : 100, true,
            4); 

    // The second argument is 6 under pass or TENDER. Otherwise it is the integer value of the
    // rounding option when that option is on, else 4. For example, with the rounding option on and
    // set to 5, the result is NumberDocument(10, 5).
    txtMalcen.setDocument(new NumberDocument(10, (
        Dodatak.pass() || Opcija.ukljuceno(Opcija.TENDER)) ? 6 : (opcijaZaokruzivanjeViseDecimala
            ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 4))); 
    txtMalcen.addFocusListener(new ProveraUnosaListener(this)); 
    if (!Dodatak.falcon()) {
      // With kor_ovlascenje 3 the field cannot take focus, unless falcon is active, in which case
      // focusability is left as created.
      txtMalcen.setFocusable(Procedure.kor_ovlascenje != 3); 
    } 
    this.txtAkcRabat = SwingUtil.createSelectAllTextField(
        (Opcije.serija) || Opcija.ukljuceno(Opcija.BUTIK) ? 53 : 76, true, 4);
    txtAkcRabat.setDocument(new NumberDocument(3, 3)); 
    txtAkcRabat.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtRabvel = SwingUtil.createSelectAllTextField(70, true, 4); 
    txtRabvel.setDocument(new NumberDocument(10, 2)); 
    txtRabvel.addFocusListener(new ProveraUnosaListener(this)); 
    this.txtCena1 = SwingUtil.createReadOnlyTextField(60, 4); 
    this.txtCenaMP = SwingUtil.createSelectAllTextField(60, true, 4); 
    txtCenaMP.setDocument(new NumberDocument(10, 4)); 
    // This field gets the focus tracker rather than ProveraUnosaListener, so its focus changes
    // reach gotFocus and lostFocus. pratilacFokusa must be built before this line; AWT silently
    // ignores a null focus listener, so moving the creation later would drop the tracking without
    // any error.
    txtCenaMP.addFocusListener(pratilacFokusa); 
    this.txtCena15 = SwingUtil.createReadOnlyTextField(60, 4); 
    this.txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, 4); 
    this.txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, 4); 
    this.txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, 4); 
    this.txtProdcena = SwingUtil.createReadOnlyTextField(
        Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 106 : 110, 4); 
    this.txtProdiznos = SwingUtil.createReadOnlyTextField(
        Opcije.serija || opcija_trigma || Opcija.ukljuceno(Opcija.BUTIK) ? 115 : 130, 4); 
    this.txtProdcena = SwingUtil.createSelectAllTextField(110, true, 4); 

    if (Opcija.ukljuceno(Opcija.TENDER)) {
      txtProdcena.setDocument(new NumberDocument(13, 6)); 
    } else {
      // TENDER is handled above with NumberDocument(13, 6). Here pass gives 6, the rounding option
      // gives its own value, and the default is 4.
      txtProdcena.setDocument(new NumberDocument(10,
          (Dodatak.pass() ? 6
              : (opcijaZaokruzivanjeViseDecimala
                  ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
                  : 4)))); 
    } 

    txtProdcena.addFocusListener(new ProveraUnosaListener(this)); 

    this.txtSaldomarza = SwingUtil.createReadOnlyTextField(98, 4); 
    this.txtSaldovrednost = SwingUtil.createReadOnlyTextField(98, 4); 
    this.txtSaldorabat = SwingUtil.createReadOnlyTextField(98, 4); 
    this.txtSaldoosnovica = SwingUtil.createReadOnlyTextField(98, 4); 
    this.txtSaldopdv = SwingUtil.createReadOnlyTextField(98, 4); 
    this.txtOpis = SwingUtil.createReadOnlyTextField(569, 2); 
    this.txtZaplacanje = SwingUtil.createReadOnlyTextField(92, 4); 
    this.txtSifrakSaldo = SwingUtil.createReadOnlyTextField(85, 4); 
    // These balance fields draw their text in white.
    txtSifrakSaldo.setForeground(Color.white); 
    this.txtSifrakSaldoUkupno = SwingUtil.createReadOnlyTextField(86, 4); 
    txtSifrakSaldoUkupno.setForeground(Color.white); 
    this.txtKomtDoLimita = SwingUtil.createReadOnlyTextField(80, 4); 
    txtKomtDoLimita.setForeground(Color.white); 

    btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta")); 
    btnDeleteDok.setBackground(new Color(97, 168, 255)); 

    // Exactly one payment mode starts selected: VP normally, or MP Got. under trend.
    radioVP = SwingUtil.createJRadioButton("VP", !Dodatak.trend()); 
    radioMP_Gotovina = SwingUtil.createJRadioButton("MP Got.", Dodatak.trend()); 
    radioMP_Virman = SwingUtil.createJRadioButton("MP Virman", false); 
    radioMP_Cek = SwingUtil.createJRadioButton("MP \u010cek", false); 
    radioMP_Kartica = SwingUtil.createJRadioButton("MP Kartica", false); 

    // All payment-mode radios report to this frame's actionPerformed.
    radioVP.addActionListener(this); 
    radioMP_Gotovina.addActionListener(this); 
    radioMP_Virman.addActionListener(this); 
    radioMP_Cek.addActionListener(this); 
    radioMP_Kartica.addActionListener(this); 

    ActionListener brziUnosAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) { 
        boolean selected = checkBrziUnos.isSelected(); 
        // Only selecting the box moves focus to the warehouse field; clearing it does nothing.
        if (selected) {
          SwingUtil.setFocusTo(txtSifras, true); 
        } 
      } 
    }; 
    this.checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", 85); 
    checkBrziUnos.addActionListener(brziUnosAction); 

    ActionListener zatvorenAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) { 
        zatvoren(); 
      } 
    }; 
    this.checkZatvoren = SwingUtil.createJCheckBox("Zatvoren", 85); 
    checkZatvoren.addActionListener(zatvorenAction); 
    // Closing a document is enabled only for kor_ovlascenje1 values 6 and 99.
    if (Procedure.kor_ovlascenje1 != 6 && Procedure.kor_ovlascenje1 != 99)
        checkZatvoren.setEnabled(false); 

    this.txtPoslCena = SwingUtil.createReadOnlyTextField(58, 4); 
    this.txtPoslRabat = SwingUtil.createReadOnlyTextField(45, 4); 
    this.txtPoslDpo = SwingUtil.createReadOnlyTextField(90, 2); 

    this.txtNapomena = SwingUtil.createReadOnlyTextField(650); 
    this.txtCenam = SwingUtil.createReadOnlyTextField(65, 4); 
    this.txtCenak = SwingUtil.createReadOnlyTextField(65, 4);
  } 

}
