/*
 * Creates and wires the input components of a report frame: a shared list, check boxes whose
 * actions feed that list, text fields for codes, code ranges, dates, amounts and short flags,
 * radio buttons, and read-only value fields. Most code fields follow one pattern: an input field
 * limited by a Document, a ProveraUnosaListener bound to the frame, a read-only partner field
 * handed with it to a NazivPoKljucuListener, and a browse listener from KeyListeners that also
 * needs the inherited application. The ints godina, sklaid and komtid are read while listeners are
 * built, so those listeners get the values held at that moment. Nothing here lays out or adds the
 * components to the frame.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.UbaciUListuAction;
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
import javax.swing.SwingConstants;

/**
 * Every component field below is assigned in initComponents; until that method runs they are all
 * null, and godina, sklaid and komtid start at 0.
 */
@SuppressWarnings("serial")
public class IzvjestajPrometPoRegijama extends IzvjestajMrezaFrame {

	/**
	 * Code fields mostly come in pairs: the editable field takes the code a user types or browses
	 * to, and the matching Natpis field is read-only and is the target handed to the name lookup
	 * listener for that code.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtSifrak2;
	private JTextField txtSifrak2Natpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	/**
	 * The Grupa and Podgrupa ranges each have a single Natpis field: the Od and the Do field hand
	 * the same read-only field to their name listeners, so both ends of a range share one name
	 * display.
	 */
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpisOd;
	private JTextField txtPodgrupaOd;
	private JTextField txtPodgrupaDo;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	/**
	 * txtBarOd and txtBarDo are the editable ends of a range; the four Sifran fields beside them
	 * are created read-only, and none of them is passed to poveziBrowseArtikal.
	 */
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
	private JTextField txtVrednostOd;
	private JTextField txtVrednostDo;
	
	/**
	 * These ints are passed by value to the browse hooks built in initComponents, so each listener
	 * keeps the value held when initComponents runs, and a later assignment to the field does not
	 * reach it.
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
	
	private JCheckBox checkSkla;
	private JCheckBox checkRegija;
	private JCheckBox checkMjesto;
	private JCheckBox checkTrgPutnik;
	private JCheckBox checkKomitent;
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
	private JCheckBox checkKasa;
	
	/**
	 * This is java.awt.List, not java.util.List, as the import shows; it is the shared target
	 * given to every UbaciUListuAction created for the check boxes.
	 */
	private List listIzbor;
	
    /**
     * Thirteen read-only value fields, each made with the same size and color arguments;
     * initComponents sets no text in them.
     */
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
    
    /**
     * Three wider read-only fields built like the ones above but with the arguments 100, 20 and
     * 12.
     */
    private JTextField txtSaldoVrednostKol1;
    private JTextField txtSaldoVrednostKol2;
    private JTextField txtSaldoVrednostKol3;
    
	/**
	 * listIzbor is created first because every UbaciUListuAction receives it in its constructor;
	 * creating the list after the check boxes would hand those actions null. The remaining fields
	 * are independent, so their blocks can be reordered, except that a Natpis field must exist
	 * before a NazivPoKljucuListener is given it.
	 */
	protected void initComponents() 
	{
		listIzbor = SwingUtil.createList(5);
		
		// Fifteen check boxes are each built from their own action with its own caption string,
		// all sharing listIzbor and the argument 5, the same number the list was created with.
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
		checkGrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor, 5));
		checkPodgrupa = SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.", listIzbor, 5));
		checkOpisn = SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor, 5));
		checkDokument = SwingUtil.createJCheckBox(new UbaciUListuAction("Dok.", listIzbor, 5));
		checkGodina = SwingUtil.createJCheckBox(new UbaciUListuAction("Godina", listIzbor, 5));
		// Kasa is built from a plain caption, not an UbaciUListuAction, so unlike the others it is
		// not given listIzbor.
		checkKasa = SwingUtil.createJCheckBox("Kasa");
		
		// Unlike most code fields, txtSifras takes text through a StringDocument of 520 rather
		// than a NumberDocument, and browseSkla gets an extra true argument, as browseBrend,
		// browseOpisn and browseNomen do below.
		txtSifras = SwingUtil.createSelectAllTextField(387, true);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// Setting the document after adding listeners does not lose them: focus and key listeners
		// belong to the text field, not to its Document, so replacing the Document leaves them
		// attached.
		txtSifras.setDocument(new StringDocument(520));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(405);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application, true));
		
		// Regija, Mesto, both komitent fields and Poslovna share one shape: a right-aligned field
		// of width 50 with NumberDocument(6) and a read-only partner of width 120.
		txtRegija = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtRegija.addFocusListener(new ProveraUnosaListener(this));
		txtRegija.setDocument(new NumberDocument(6));
		txtRegijaNatpis = SwingUtil.createReadOnlyTextField(120);
		txtRegija.addFocusListener(new NazivPoKljucuListener(txtRegija, txtRegijaNatpis, "REGIJA", "SIFRA", "NAZIV"));
		txtRegija.addKeyListener(KeyListeners.browseRegija(txtRegija, application));
		
		txtMesto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(6));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(120);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
		
		// When Procedure.kor_ovl_apl is 7 or 3 the Od end of the putnik range is made read-only;
		// any other value gives an editable field. Both branches then get the same document and
		// listeners, so only editability differs.
		if(Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
			txtPutnikOd = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		}
		else {
			txtPutnikOd = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		}
		
		txtPutnikOd.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikOd.setDocument(new NumberDocument(6));
		txtNatpisPutnikOd = SwingUtil.createReadOnlyTextField(120);
		txtPutnikOd.addFocusListener(new NazivPoKljucuListener(txtPutnikOd, txtNatpisPutnikOd, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnikOd.addKeyListener(KeyListeners.browsePutnik(txtPutnikOd, application));
		
		// The same check as for txtPutnikOd, so txtPutnikDo follows the same rule and both ends of
		// the range are read-only or editable together.
		if(Procedure.kor_ovl_apl == 7 || Procedure.kor_ovl_apl == 3) {
			txtPutnikDo = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		}
		else {
			txtPutnikDo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		}
		
		txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikDo.setDocument(new NumberDocument(6));
		txtNatpisPutnikDo = SwingUtil.createReadOnlyTextField(120);
		txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtNatpisPutnikDo, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));
		
		txtSifrak = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(120);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
		
		// A second komitent field with its own partner; both use the KOMT lookup and browseKomt,
		// so the two pairs differ only in which fields they fill.
		txtSifrak2 = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtSifrak2.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak2.setDocument(new NumberDocument(6));
		txtSifrak2Natpis = SwingUtil.createReadOnlyTextField(120);
		txtSifrak2.addFocusListener(new NazivPoKljucuListener(txtSifrak2, txtSifrak2Natpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak2.addKeyListener(KeyListeners.browseKomt(txtSifrak2, application));
		
		txtPoslovna = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(120);
		// browsePoslovna receives komtid as an int copy taken now, which is 0 unless komtid was
		// assigned before initComponents ran.
		txtPoslovna.addKeyListener(KeyListeners.browsePoslovna(txtPoslovna, application, komtid));
		
		txtKategorija = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(120);
		// NumberDocument(11) is longer than the 6 used by the other numeric code fields, and here
		// the document is set before the listeners are added, the reverse of the other fields;
		// both orders give the same result.
		txtKategorija.setDocument(new NumberDocument(11));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
		
		// Brend and Opisn take free text up to StringDocument(200) in a left-aligned field of
		// width 149, with a wider read-only partner of 237.
		txtBrend = SwingUtil.createSelectAllTextField(149, true, SwingConstants.LEFT);
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrend.setDocument(new StringDocument(200));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(237);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application, true));
		
		txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));
		txtGrupaNatpisOd = SwingUtil.createReadOnlyTextField(237);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
		
		txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));
		// Passes txtGrupaNatpisOd, the same partner as txtGrupaOd, so the Do end has no name field
		// of its own.
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpisOd, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
		
		txtPodgrupaOd = SwingUtil.createSelectAllTextField(50, true);
		txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
		// Podgrupa codes use StringDocument(6) rather than the NumberDocument used for Grupa, and
		// the fields are left at the default alignment instead of right.
		txtPodgrupaOd.setDocument(new StringDocument(6));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(237);
		txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));
		
		txtPodgrupaDo = SwingUtil.createSelectAllTextField(50, true);
		txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaDo.setDocument(new StringDocument(6));
		txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));
		
		txtOpisn = SwingUtil.createSelectAllTextField(149, true, SwingConstants.LEFT);
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisn.setDocument(new StringDocument(200));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(237);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application, true));
		
		txtBarOd = SwingUtil.createSelectAllTextField(100, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(20));
		txtSifranOd = SwingUtil.createReadOnlyTextField(50);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(236);
		// The artikal browse hook is attached by calling poveziBrowseArtikal with the field
		// itself, and its result is not kept; it gets sklaid and godina as copies taken now plus
		// the inherited potvrda.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
	
		txtBarDo = SwingUtil.createSelectAllTextField(100, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(20));
		txtSifranDo = SwingUtil.createReadOnlyTextField(50);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(236);
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		
		// txtArtikli uses StringDocument(520), the same size as txtSifras, and has no partner
		// field; browseNomen gets potvrda and the extra true argument.
		txtArtikli = SwingUtil.createSelectAllTextField(179, true);
		txtArtikli.addFocusListener(new ProveraUnosaListener(this));
		txtArtikli.setDocument(new StringDocument(520));
		txtArtikli.addKeyListener(KeyListeners.browseNomen(txtArtikli, application, potvrda, true));
		
		txtVrprom = SwingUtil.createSelectAllTextField(50, true);
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.setDocument(new StringDocument(2));
		txtNatpisVrprom = SwingUtil.createReadOnlyTextField(80);
		// Every other lookup in this method passes SIFRA as its second string; this one passes
		// VRSTA in that place.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtNatpisVrprom, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtPorez1 = SwingUtil.createSelectAllTextField(45, true);
		txtPorez1.addFocusListener(new ProveraUnosaListener(this));
		txtPorez1.setDocument(new StringDocument(6));
		txtPorez1Natpis = SwingUtil.createReadOnlyTextField(117);
		txtPorez1.addFocusListener(new NazivPoKljucuListener(txtPorez1, txtPorez1Natpis, "POREZ", "SIFRA", "NAZIV"));
		txtPorez1.addKeyListener(KeyListeners.browsePorez(txtPorez1, application));
		
		// Each end of the date range gets its own DateDocument; sharing one Document instance
		// between two fields would make both show and edit the same text.
		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		
		txtVrednostOd = SwingUtil.createSelectAllTextField(80, true);
		txtVrednostOd.addFocusListener(new ProveraUnosaListener(this));
		// The amount range gets a separate NumberDocument(16, 2) on each end for the same reason
		// as the dates.
		txtVrednostOd.setDocument(new NumberDocument(16, 2));
		txtVrednostDo = SwingUtil.createSelectAllTextField(80, true);
		txtVrednostDo.addFocusListener(new ProveraUnosaListener(this));
		txtVrednostDo.setDocument(new NumberDocument(16, 2));
		
		txtPorez = SwingUtil.createSelectAllTextField(25, true);
		// txtPorez takes a DaNeDocument, and txtProizvod and txtMaloprodaja below take
		// StringDocument(1); none of these three short inputs gets a lookup or browse listener.
		txtPorez.setDocument(new DaNeDocument());
		txtPorez.addFocusListener(new ProveraUnosaListener(this));
		
		txtProizvod = SwingUtil.createSelectAllTextField(25, true);
		txtProizvod.addFocusListener(new ProveraUnosaListener(this));
		txtProizvod.setDocument(new StringDocument(1));
		
		txtMaloprodaja = SwingUtil.createSelectAllTextField(25, true);
		txtMaloprodaja.addFocusListener(new ProveraUnosaListener(this));
		txtMaloprodaja.setDocument(new StringDocument(1));
		
		// Radio buttons only receive their initial selection here: Komt, Šifra, Put. promet and
		// Promet start selected, and Posl, Opad., Naziv, Op.K, Op. M, Put. komitent and Predračun
		// start cleared.
		radioKomt = SwingUtil.createJRadioButton("Komt", true);
		
		radioPoslovna = SwingUtil.createJRadioButton("Posl", false);
		
		radioSifra = SwingUtil.createJRadioButton("Šifra", true);
	
		radioIznosOpadajuci = SwingUtil.createJRadioButton("Opad.", false);
		
		radioNaziv = SwingUtil.createJRadioButton("Naziv", false);
		
		radioKolOpadajuci = SwingUtil.createJRadioButton("Op.K", false);
		
		radioMarzaOpadajuci = SwingUtil.createJRadioButton("Op. M", false);
		
		radioPutnikKomitent = SwingUtil.createJRadioButton("Put. komitent", false);
		
		radioPutnikPromet = SwingUtil.createJRadioButton("Put. promet", true);
		
		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
		
		 // All thirteen calls use identical arguments, so changing their size or colors means
		 // changing each line; the three Kol fields below differ only in the first three numbers.
		 txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost4 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost5 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost6 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost7 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost8 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost9 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost10 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost11 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost12 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	txtSaldoVrednost13 = SwingUtil.createReadOnlyTextField(65, 15, 10,4, Color.red, Color.white);
     	
     	txtSaldoVrednostKol1 = SwingUtil.createReadOnlyTextField(100, 20, 12,4, Color.red, Color.white);
     	txtSaldoVrednostKol2 = SwingUtil.createReadOnlyTextField(100, 20, 12,4, Color.red, Color.white);
     	txtSaldoVrednostKol3 = SwingUtil.createReadOnlyTextField(100, 20, 12,4, Color.red, Color.white);
     	
	}

	
}
