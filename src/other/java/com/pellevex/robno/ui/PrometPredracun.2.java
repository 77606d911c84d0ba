/*
 * Builds the input fields of a document-entry form based on PrometFrame. initComponents first
 * reads the options once into flags, then creates each field and sets its document, width and
 * listeners. Most editable fields get a ProveraUnosaListener bound to this frame. Code fields also
 * get a NazivPoKljucuListener that fills a read-only caption field from a table column, and a key
 * listener that opens a browse. The context fields sklaid, godina, vrprom, prsid, komtid and
 * nomenid are shared with these listeners and browse helpers.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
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

  /**
   * Document context shared with the listeners and browse helpers: the strings start empty and the
   * ids start at 0.
   */
  private String vrprom = "", serija = "";
  /**
   * komtid is read each time txtPoslovna gains focus, so its value at that moment filters the
   * POSLOVNA lookup.
   */
  private int godina = 0, sklaid = 0, prsid = 0, komtid = 0, nomenid = 0;

  private JTextField txtVoziloReg, txtPutnik, txtPutnikNatpis, txtPutnik1, txtPutnik1Natpis, txtVozilo, txtVoziloNatpis, txtKupac, txtKupacNatpis, txtAkcRabat, txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtDok,
      txtDpo, txtBrDana, txtValuta, txtRacun, txtAvans, txtSifrak, txtSifrakNatpis, txtPoslovna, txtPoslovnaNatpis, txtPdvDN, txtIznosrab, txtRadiFokusa, txtPdv, txtIzPdv, txtRbr, txtSifran, txtSerija, txtRokTrajanja,
      txtSifranNatpis, txtSifranJedMj, txtNabavnaCijena, txtSifranKompak, txtKol, txtMalcen, txtRabvel, txtProdcena, txtProdiznos, txtZalihe, txtZalihe_rez;
  private JTextField txtSaldovrednost, txtSaldorabat, txtSaldopdv, txtSaldoosnovica, txtZaplacanje, txtBar, txtSaldomarza;
  private JTextField txtCena1, txtCenaMP, txtCena15, txtMarzaOstatak, txtMarzaOstatakProc, txtRabatOstatakProc;
  private JTextField txtSifrakSaldo, txtPdv_dod, txtPdv_dodNatpis, txtPoslCena, txtPoslRabat, txtPoslDpo;
  private JButton btnDeleteDok;
  private JRadioButton radioVP, radioMP_Gotovina, radioMP_Virman, radioMP_Cek, radioMP_Kartica;
  private JCheckBox checkBrziUnos;
  /**
   * Option flags, set at the start of initComponents and used there to choose widths, documents
   * and listeners.
   */
  boolean opcija_putnik = false;
  boolean opcija_medicopharm = false;
  boolean opcKasaFiskal = false;
  boolean opcKasaFiskalInit = false;
  boolean opcija_trigma = false;

  private boolean opcijaProsjecnaNabavna5Decimala = false;
  /**
   * Forwards focus gain and loss to gotFocus and lostFocus with the component and the opposite
   * component; in this method only txtCenaMP is wired to it.
   */
  private FocusAdapter pratilacFokusa;

  /**
   * Reads the options and creates the input fields of the form with their documents and listeners.
   */
  protected void initComponents() {
    // FISKALNA_KASA is read into two separate flags that start with the same value.
    opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
    // The TRIGEMA option counts only when it is on and its integer value is exactly 2012;
    // otherwise opcija_trigma stays false.
    opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
    opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
    opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
    opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
    // Calls super after forwarding, so the adapter's own handling still runs.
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
    txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
    txtSifras.setDocument(new NumberDocument(3));
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(220);
    // Two lookups share the SKLA code field: this one fills the name caption and the one below
    // fills the VRSTA_SKLADISTA column.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
    // The browse receives a WHERE fragment followed by the company code as an Integer, so it lists
    // only rows whose SIFRAP matches Procedure.sifra_preduzeca.
    txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] {"NAZIV"}, new Object[] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, application, "registar.skla"));
    txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
    txtVrprom = SwingUtil.createSelectAllTextField(35, true);
    txtVrprom.setDocument(new StringDocument(2));
    txtVrprom.addFocusListener(new ProveraUnosaListener(this));
    txtVrpromNatpis = SwingUtil.createReadOnlyTextField(228);
    txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
    txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
    txtDok = SwingUtil.createSelectAllTextField(77, true, 4);
    txtDok.addFocusListener(new ProveraUnosaListener(this));
    txtDok.setDocument(new NumberDocument(9));
    // sklaid, godina and prsid are primitives passed by value, so the helper receives whatever
    // they hold when initComponents reaches this line.
    KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina, vrprom, prsid, potvrda);
    txtDpo = SwingUtil.createSelectAllTextField(68, true);
    txtDpo.setDocument(new DateDocument());
    txtDpo.addFocusListener(new ProveraUnosaListener(this));
    // The date field also carries SviPodaciZaSifruListener in addition to validation.
    txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));
    txtBrDana = SwingUtil.createSelectAllTextField(30, true, 4);
    txtBrDana.setDocument(new NumberDocument(3));
    txtBrDana.addFocusListener(new ProveraUnosaListener(this));
    txtValuta = SwingUtil.createSelectAllTextField(68, true);
    txtValuta.setDocument(new DateDocument());
    txtValuta.addFocusListener(new ProveraUnosaListener(this));
    // With DODATAKPOPREDUZECU equal to 1, a formatted 80-wide field with the "A/A" pattern is
    // used; otherwise a plain 50-wide one. In both cases the StringDocument(10) set below replaces
    // the field's document.
    if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1) {
      txtRacun = SwingUtil.createJFormattedField(80, "A/A", 2, true);
    } else {
      txtRacun = SwingUtil.createSelectAllTextField(50, true);
    }
    txtRacun.setDocument(new StringDocument(10));
    txtRacun.addFocusListener(new ProveraUnosaListener(this));
    txtAvans = SwingUtil.createSelectAllTextField(50, true);
    txtAvans.setDocument(new StringDocument(10));
    txtAvans.addFocusListener(new ProveraUnosaListener(this));
    txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
    txtSifrak.setDocument(new NumberDocument(6));
    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
    txtSifrakNatpis = SwingUtil.createReadOnlyTextField(236);
    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));

    // With opcija_trigma set, the partner code gets the browseKomtitenteBezUgasenih browse instead
    // of browseKomt.
    if (opcija_trigma) {
      txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak, application));
    } else {
      txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
    }

    txtPutnik = SwingUtil.createSelectAllTextField(50, true, 4);
    txtPutnik.setDocument(new NumberDocument(6));
    txtPutnik.addFocusListener(new ProveraUnosaListener(this));
    txtPutnikNatpis = SwingUtil.createReadOnlyTextField(236);
    txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
    txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

    txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, 4);
    txtPutnik1.setDocument(new NumberDocument(6));
    txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
    txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(213);
    txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
    txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

    txtPoslovna = SwingUtil.createSelectAllTextField(50, true, 4);
    txtPoslovna.setDocument(new NumberDocument(6));
    txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
    txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(213);
    // The name lookup is built again each time the field gains focus, so it filters by the
    // komtid in effect at that moment.
    txtPoslovna.addFocusListener(new FocusAdapter() {

      // Holds the lookup built on the last focus gain. It is null until the first gain, which is
      // why focusLost checks it.
      private NazivPoKljucuListener nazivPoslovne;

      public void focusGained(FocusEvent aEvent) {
        // Integer.valueOf(komtid) is taken now rather than at construction, so a partner chosen
        // after initComponents still reaches the filter on the KOMTID column.
        nazivPoslovne = new NazivPoKljucuListener(txtPoslovna, txtPoslovnaNatpis, "POSLOVNA", "SIFRA", "NAZIV", "KOMTID", Integer.valueOf(komtid));
        nazivPoslovne.focusGained(aEvent);
      }

      public void focusLost(FocusEvent aEvent) {
        if (nazivPoslovne != null) {
          nazivPoslovne.focusLost(aEvent);
        }
      }
    });
    txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));

    txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
    // DaNeDocument limits the field to the yes/no form of input that the document defines.
    txtPdvDN.setDocument(new DaNeDocument());
    txtPdvDN.addFocusListener(new ProveraUnosaListener(this));

    txtVozilo = SwingUtil.createSelectAllTextField(50, true, 4);
    txtVozilo.setDocument(new NumberDocument(6));
    txtVozilo.addFocusListener(new ProveraUnosaListener(this));
    txtVoziloNatpis = SwingUtil.createReadOnlyTextField(145);
    // Two lookups on VOZILA by SIFRA fill the name caption and, separately, the BROJ column into
    // txtVoziloReg.
    txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
    txtVoziloReg = SwingUtil.createReadOnlyTextField(90);
    txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "BROJ"));

    // Width is 50 for version "S" and 25 otherwise; the version check ignores case, so "s" counts
    // too.
    txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S") ? 50 : 25, true, 2);

    // Version "B" limits input to the choices 1 to 10 or X. Version "S" takes a five-character
    // string with a caption and browse on obr_popdv. Any other version keeps the document created
    // with the field, and txtPdv_dodNatpis stays null.
    if (Opcije.verzija.equalsIgnoreCase("B")) {
      txtPdv_dod.setDocument(new SelectOneDocument(new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
    }
    else if (Opcije.verzija.equalsIgnoreCase("S")) {

      txtPdv_dod.setDocument(new StringDocument(5));

      txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(870);
      txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
      txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
    }
    // Validation is attached in every version branch.
    txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

    // KUPAC
    txtKupac = SwingUtil.createSelectAllTextField(50, true, 4);
    txtKupac.setDocument(new NumberDocument(6));
    txtKupac.addFocusListener(new ProveraUnosaListener(this));
    txtKupacNatpis = SwingUtil.createReadOnlyTextField(236);
    txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
    txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));

    // IZNOS RABATA
    txtIznosrab = SwingUtil.createSelectAllTextField(60, true, 4);
    txtIznosrab.setDocument(new NumberDocument(8, 2));
    txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

    // radi focusa
    txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

    // PDV
    txtPdv = SwingUtil.createReadOnlyTextField(64, 4);
    // IZ PDV
    txtIzPdv = SwingUtil.createReadOnlyTextField(77, 4);

    ArrayList<JTextField> paramsRbr = new ArrayList<>();
    paramsRbr.add(txtSifras);
    paramsRbr.add(txtVrprom);
    paramsRbr.add(txtDok);

    txtRbr = SwingUtil.createSelectAllTextField(35, true, 4);
    txtRbr.addFocusListener(new ProveraUnosaListener(this));
    txtRbr.setDocument(new NumberDocument(3));
    // SIFRA ARTIKLA (BAR KOD)
    txtBar = SwingUtil.createSelectAllTextField((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? 131 : Opcije.serija ? 88 : 98, true);
    txtBar.addFocusListener(new ProveraUnosaListener(this));
    txtBar.setDocument(new StringDocument(16));
    // Leaving or entering the article field triggers CitanjaPoRbrListener alongside validation.
    txtBar.addFocusListener(new CitanjaPoRbrListener(this));
    KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
    // ARTIKAL - SIFRA
    txtSifran = SwingUtil.createReadOnlyTextField(55, 4);
    // SIFRAN NATPIS - NAZIV ARTIKLA
    txtSifranNatpis = SwingUtil.createReadOnlyTextField((Procedure.ovlascenje == 4 ? 316 : 366) + ((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? 240 + 65 : 0));
    // JED. MJE. - JEDINICA MJERE
    txtSifranJedMj = SwingUtil.createReadOnlyTextField(40);
    // NC - NABAVNA CIJENA
    txtNabavnaCijena = SwingUtil.createReadOnlyTextField(50, 4);
    // KOMPAK
    txtSifranKompak = SwingUtil.createReadOnlyTextField(60, 4);
    // ZALIHE
    txtZalihe = SwingUtil.createReadOnlyTextField((Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) ? 140 : Opcije.serija || opcija_trigma ? 90 : 110, 4);
    // SERIJA
    txtSerija = SwingUtil.createSelectAllTextField(opcija_trigma ? 90 : 80, true);
    txtSerija.setDocument(new StringDocument(20));
    // txtSerija always gets CitanjaPoTab2Listener; txtKol gets it as well only when neither serija
    // nor trigma is on.
    txtSerija.addFocusListener(new CitanjaPoTab2Listener(this));
    txtSerija.addFocusListener(new ProveraUnosaListener(this));

    // The batch browse is wired only without opcija_trigma, and receives sklaid, godina and
    // nomenid as they stand here.
    if (!opcija_trigma) {
      KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, nomenid, potvrda);
    }
    // ROK TRAJANJA
    txtRokTrajanja = SwingUtil.createSelectAllTextField(68, true);
    txtRokTrajanja.setDocument(new DateDocument());
    txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));
    // rez (rezervacije)
    txtZalihe_rez = SwingUtil.createReadOnlyTextField(90, 4);
    // Width is 95 when neither Opcije.serija nor opcija_trigma is on, and 75 when either is; the
    // same rule narrows txtMalcen, txtAkcRabat, txtProdcena and txtProdiznos.
    txtKol = SwingUtil.createSelectAllTextField(!Opcije.serija && !opcija_trigma ? 95 : 75, true, 4);

    if (!Opcije.serija && !opcija_trigma) {
      txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
    }
    txtKol.addFocusListener(new ProveraUnosaListener(this));
    // Quantity keeps up to three decimals, matching txtMalcen and txtCenaMP below.
    txtKol.setDocument(new NumberDocument(9, 3));
    txtMalcen = SwingUtil.createSelectAllTextField(!Opcije.serija && !opcija_trigma ? 95 : 75, true, 4);
    txtMalcen.setDocument(new NumberDocument(8, 3));
    txtMalcen.addFocusListener(new ProveraUnosaListener(this));
    // Users whose kor_ovlascenje is 3 cannot focus the price field, so tab order skips it for
    // them.
    txtMalcen.setFocusable((Procedure.kor_ovlascenje != 3));
    // AKCIJSKI POPUST
    txtAkcRabat = SwingUtil.createSelectAllTextField((!Opcije.serija && !opcija_trigma) ? 63 : 53, true, 4);
    // Action discount uses a NumberDocument with three places on each side of the decimal point.
    txtAkcRabat.setDocument(new NumberDocument(3, 3));
    txtAkcRabat.addFocusListener(new ProveraUnosaListener(this));
    txtRabvel = SwingUtil.createSelectAllTextField(58, true, 4);
    // Discount amount field keeps two decimals.
    txtRabvel.setDocument(new NumberDocument(10, 2));
    txtRabvel.addFocusListener(new ProveraUnosaListener(this));
    txtCena1 = SwingUtil.createReadOnlyTextField(60, 4);

    // The only editable price here without ProveraUnosaListener; its focus events go through
    // pratilacFokusa to gotFocus and lostFocus instead.
    txtCenaMP = SwingUtil.createSelectAllTextField(60, true, 4);
    txtCenaMP.setDocument(new NumberDocument(8, 3));
    txtCenaMP.addFocusListener(pratilacFokusa);
    // cena15
    txtCena15 = SwingUtil.createReadOnlyTextField(60, 4);
    txtMarzaOstatak = SwingUtil.createReadOnlyTextField(50, 4);
    txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);
    txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);
    // 110 wide in the plain case, 106 when serija or trigma is on.
    txtProdcena = SwingUtil.createReadOnlyTextField((!Opcije.serija && !opcija_trigma ? 110 : 106), 4);

    // 130 wide in the plain case, 115 when serija or trigma is on.
    txtProdiznos = SwingUtil.createReadOnlyTextField(!Opcije.serija && !opcija_trigma ? 130 : 115, 4);

    // MARZA
    txtSaldomarza = SwingUtil.createReadOnlyTextField(92, 4);
    // UKUPNA VRIJEDNOST
    txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, 4);
    // UKUPNI RABAT
    txtSaldorabat = SwingUtil.createReadOnlyTextField(92, 4);
    // NETO VRIJEDNOST
    txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, 4);
    // PDV
    txtSaldopdv = SwingUtil.createReadOnlyTextField(92, 4);
    // ZA PLACANJE
    txtZaplacanje = SwingUtil.createReadOnlyTextField(92, 4);
    txtSifrakSaldo = SwingUtil.createReadOnlyTextField(80, 4);
    // Balance text is drawn in white, so it relies on a background that contrasts with white.
    txtSifrakSaldo.setForeground(Color.white);

    // BRISANJE DOKUMENTA
    btnDeleteDok = this.createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
    btnDeleteDok.setBackground(new Color(97, 168, 255));

    // VRSTA PROMETA
    radioVP = SwingUtil.createJRadioButton("VP", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320);
    radioMP_Gotovina = SwingUtil.createJRadioButton("MP Got.", Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320);
    radioMP_Virman = SwingUtil.createJRadioButton("MP Virman", false);
    radioMP_Cek = SwingUtil.createJRadioButton("MP \u010cek", false);
    radioMP_Kartica = SwingUtil.createJRadioButton("MP Kartica", false);

    // All five buttons report to this frame's actionPerformed, which reacts to the chosen payment
    // kind.
    radioVP.addActionListener(this);
    radioMP_Gotovina.addActionListener(this);
    radioMP_Virman.addActionListener(this);
    radioMP_Cek.addActionListener(this);
    radioMP_Kartica.addActionListener(this);

    // BRZI UNOS
    ActionListener brziUnosAction = new ActionListener() {

      // checkBrziUnos is read at event time, so creating this listener before the box exists is
      // fine; unchecking does nothing.
      public void actionPerformed(ActionEvent e) {
        if (checkBrziUnos.isSelected()) {
          // When the box is checked, focus jumps to the warehouse code field.
          SwingUtil.setFocusTo(txtSifras, true);
        }
      }
    };
    checkBrziUnos = SwingUtil.createJCheckBox("Brzi unos", 85);
    checkBrziUnos.addActionListener(brziUnosAction);

    // Read-only fields for the last price, discount and date shown next to the item.
    txtPoslCena = SwingUtil.createReadOnlyTextField(55, 4);
    txtPoslRabat = SwingUtil.createReadOnlyTextField(35, 4);
    txtPoslDpo = SwingUtil.createReadOnlyTextField(90, 2);

  }

}
