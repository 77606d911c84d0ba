/*
 * Swing frame for the contracts with business partners stored in table komt_ugovori. A record is
 * loaded by its numeric code, shown, edited, and then saved or deleted, and a list shows the
 * contracts the logged-in user may see. saEkrana copies the text fields into the instance fields
 * and naEkran copies them back. citanje, upis and brisanje read, write and delete through the base
 * frame's dodajUslov/dodajUpis helpers, each condition added just before the read or write it
 * belongs to. Access rests on three shared values (a user's OPIS, contracts sector and that
 * sector's director), which onShow loads for the logged-in user and citanje reloads for the person
 * assigned to the opened contract.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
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

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarUgovoraZaKomt extends RegistarFrame
{
    // podaci sa ekrana
    private int sifra = 0;
    private Date datum = null;
    private String nazivUgovora = "";
    /**
     * OPIS of a user; the value UGOVORI lifts the assigned-person restriction in naEkran and
     * onShow.
     */
    private String korOpis = "";
    /**
     * komt is the partner code typed on screen, komtid the row ID in komt it resolves to; the
     * contract row stores only komtid.
     */
    private int komt = 0, komtid = 0;
    private int vrstaUgovora = 0;
    private Date datumOd = null, datumDo = null;
    private int vrstaZavrsetkaUgovora = 0;
    /**
     * sektorKor and sektorDirektor hold a user's contracts sector and that sector's DIREKTOR code;
     * which user they describe depends on whether onShow or citanje ran last.
     */
    private int zaduzenaOsoba = 0, sektorKor = 0, sektorDirektor = 0;
    private boolean neaktivan = false;
    // komponente
    private JTextField txtSifra, txtSlobodnaSifra, txtDatum, txtDatumOd, txtDatumDo;
    private JTextField txtNazivUgovora, txtKomt, txtKomtNaziv, txtVrstaUgovora, txtVrstaUgovoraNaziv;
    private JTextField txtVrstaZavrsetkaUgovora, txtVrstaZavrsetkaUgovoraNaziv;
    private JTextField txtZaduzenaOsoba, txtZaduzenaOsobaNaziv;
    /**
     * Query is set in onShow and rerun by posleUspeleAkcije.
     */
    private DBTableModel mdlSpisak;
    private JCheckBox checkNeaktivan;
    private static final long serialVersionUID = 1L;


    public RegistarUgovoraZaKomt(Application aApp)
    {
	super(aApp, 850, 300);
	setTitle("Unos ugovora za komitente ");

	mdlSpisak = new DBTableModel();

	// sektor prijavljenog korisnika
	dodajUslov("JAVNA", Procedure.sifra_korisnika);
	// Reads the logged-in user's row, keyed by JAVNA.
	CursorTableModel rs = readTab("korisnik");
	sektorKor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;
	// Without a contracts sector the frame shows a notice and returns before pack(), so the frame
	// is not packed.
	if (sektorKor == 0)
	{
	    SwingUtil.prikaziObavjestenje(this, "Nije definisan sektor u korisnicima, ne možete napraviti ugovor!");
	    return;
	}

	pack();
    }

    protected void initComponents()
    {
	// nova sifra
	txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	txtSifra.setDocument(new NumberDocument(9));
	txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(230);
	txtSifra.addKeyListener(KeyListeners.browseKomtUgovori(txtSifra, application));
	// The code field is bound to column SIFRA of komt_ugovori, with txtSlobodnaSifra as its
	// read-only companion.
	txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra,
		"komt_ugovori", "SIFRA", potvrda));
	txtSifra.addFocusListener(new ProveraUnosaListener(this));

	// datum
	txtDatum = SwingUtil.createReadOnlyTextField(75);
	txtDatum.setDocument(new DateDocument());

	// naziv ugovora
	txtNazivUgovora = SwingUtil.createSelectAllTextField(290, true);
	txtNazivUgovora.setDocument(new StringDocument(100));
	// Every editable field gets a ProveraUnosaListener bound to this frame; unosIspravanDo
	// compares its argument against these same fields.
	txtNazivUgovora.addFocusListener(new ProveraUnosaListener(this));
	txtNazivUgovora.addFocusListener(new SviPodaciZaSifruListener(this));

	// komitent
	txtKomt = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	txtKomt.setDocument(new NumberDocument(6));
	txtKomt.addFocusListener(new ProveraUnosaListener(this));

	txtKomtNaziv = SwingUtil.createReadOnlyTextField(230);
	// The read-only name is filled from table KOMT by SIFRA, column NAZIV; unosIspravanDo treats
	// an empty name as an unknown code.
	txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNaziv, "KOMT", "SIFRA", "NAZIV"));
	txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

	// vrsta ugovora
	txtVrstaUgovora = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	txtVrstaUgovora.setDocument(new NumberDocument(6));
	txtVrstaUgovora.addFocusListener(new ProveraUnosaListener(this));
	txtVrstaUgovoraNaziv = SwingUtil.createReadOnlyTextField(230);
	txtVrstaUgovora.addFocusListener(new NazivPoKljucuListener
		(txtVrstaUgovora, txtVrstaUgovoraNaziv, "VRSTA_UGOVORA", "SIFRA", "NAZIV"));
	txtVrstaUgovora.addKeyListener(KeyListeners.browseVrstaUgovora(txtVrstaUgovora, application));

	// pocetak ugovora
	txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
	txtDatumOd.setDocument(new DateDocument());
	txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

	// kraj ugovora
	txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
	txtDatumDo.setDocument(new DateDocument());
	txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	// vrsta zavrsetka ugovora
	txtVrstaZavrsetkaUgovora = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	txtVrstaZavrsetkaUgovora.setDocument(new NumberDocument(6));
	txtVrstaZavrsetkaUgovora.addFocusListener(new ProveraUnosaListener(this));

	txtVrstaZavrsetkaUgovoraNaziv = SwingUtil.createReadOnlyTextField(230);
	txtVrstaZavrsetkaUgovora.addFocusListener(new NazivPoKljucuListener
		(txtVrstaZavrsetkaUgovora, txtVrstaZavrsetkaUgovoraNaziv, "VRSTA_ZAVRSETKA_UGOVORA", "SIFRA", "NAZIV"));
	txtVrstaZavrsetkaUgovora.addKeyListener(KeyListeners.browseVrstaZavrsetkaUgovora(txtVrstaZavrsetkaUgovora, application));

	// zaduzena osoba
	txtZaduzenaOsoba = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
	txtZaduzenaOsoba.addFocusListener(new ProveraUnosaListener(this));
	txtZaduzenaOsoba.setDocument(new NumberDocument(6));

	txtZaduzenaOsobaNaziv = SwingUtil.createReadOnlyTextField(230);
	// The assigned person is looked up in KORISNIK by JAVNA, showing IME, the same key citanje and
	// naEkran use.
	txtZaduzenaOsoba.addFocusListener(new NazivPoKljucuListener(txtZaduzenaOsoba, txtZaduzenaOsobaNaziv, "KORISNIK", "JAVNA", "IME"));
	txtZaduzenaOsoba.addKeyListener(KeyListeners.browseKorisnikKadrovi(txtZaduzenaOsoba, application, potvrda));
	// Focus passes from the last field to the first button of the button panel.
	txtZaduzenaOsoba.setNextFocusableComponent(pnlButtons.getComponent(0));

	checkNeaktivan = SwingUtil.createJCheckBox("Neaktivan");
    }

    protected void layoutComponents(Container aContainer)
    {
	// sifra
	JPanel content = createGridPane(0, 1);
	JPanel row = createFlowPane();
	row.add(SwingUtil.createJLabel("Rbr:", 154));
	row.add(txtSifra);
	row.add(txtSlobodnaSifra);
	row.add(SwingUtil.createJLabel("", 50));
	row.add(checkNeaktivan);
	content.add(row);

	// datum
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Datum:", 154));
	row.add(txtDatum);
	content.add(row);

	// naziv ugovora
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Naziv ugovora:", 154));
	row.add(txtNazivUgovora);
	content.add(row);

	// komitent
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Dobavljač:", 154));
	row.add(txtKomt);
	row.add(txtKomtNaziv);
	content.add(row);

	// vrsta ugovora
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vrsta ugovora:", 154));
	row.add(txtVrstaUgovora);
	row.add(txtVrstaUgovoraNaziv);
	content.add(row);

	// pocetak ugovora
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Početak ugovora:", 154));
	row.add(txtDatumOd);
	row.add(SwingUtil.createJLabel("Kraj ugovora:", 140));
	row.add(txtDatumDo);
	content.add(row);

	// vrsta zavrsetka ugovora
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Vrsta završetka ugovora:", 154));
	row.add(txtVrstaZavrsetkaUgovora);
	row.add(txtVrstaZavrsetkaUgovoraNaziv);
	content.add(row);

	// zaduzena osoba
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Zadužena osoba:", 154));
	row.add(txtZaduzenaOsoba);
	row.add(txtZaduzenaOsobaNaziv);
	row.add(SwingUtil.createJLabel("", 50));
	// The action's name must match the string tested in printPressed(Component, String, String).
	row.add(createButton(new IzvStampaPodatakaAction(this,
		"Evidencija komitenata", "")));
	content.add(row);

	aContainer.add(content);
    }

    @Override
    public void saEkrana()
    {
	String sql = "SELECT NOW() AS DATUM";
	CursorTableModel rs = DataCollector.vratiKursorZa(sql, null);
	boolean result = !rs.isEmpty();
	// datum se unosi sam!!
	datum = result ? rs.getDateAtCol("DATUM") : null;
	// ostalo
	sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
	datum = Util.strToDate(txtDatum.getText().trim());
	nazivUgovora = txtNazivUgovora.getText();
	komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
	vrstaUgovora = NumberUtil.strToIntDef(txtVrstaUgovora.getText().trim(), 0);
	datumOd = Util.strToDate(txtDatumOd.getText().trim());
	datumDo = Util.strToDate(txtDatumDo.getText().trim());
	vrstaZavrsetkaUgovora = NumberUtil.strToIntDef(txtVrstaZavrsetkaUgovora.getText().trim(), 0);
	zaduzenaOsoba = NumberUtil.strToIntDef(txtZaduzenaOsoba.getText().trim(), 0);
	neaktivan = checkNeaktivan.isSelected();
	// komtid is resolved from the typed partner code within the current company (SIFRAP); an
	// unknown code leaves komtid 0, which unosIspravanDo rejects.
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", komt);
	rs = findCol("komt", "ID");
	result = !rs.isEmpty();
	komtid = result ? rs.getIntAtCol("ID") : 0;
    }

    public void naEkran()
    {
	// ako je slog pronadjen prvo se vidi da li je ovaj korisnik zaduzen za ovaj ugovor
	if (slogPronadjen)
	{
	    // korOpis and sektorDirektor were reloaded by citanje for the assigned person, so access
	    // is given when the logged-in user is the assigned person or that person's sector
	    // director, or when the assigned person's OPIS is UGOVORI. Otherwise the record is treated
	    // as not found and focus returns to the code.
	    if (zaduzenaOsoba != Procedure.sifra_korisnika && sektorDirektor != Procedure.sifra_korisnika &&
		    !korOpis.equals("UGOVORI"))
	    {
		SwingUtil.prikaziObavjestenje(this, "Niste navedeni kao zadužena osoba za dati ugovor!");
		slogPronadjen = false;
		SwingUtil.setFocusTo(txtSifra, true);
		return;
	    }

	    txtSifra.setText(String.valueOf(sifra));
	    // komitent
	    dodajUslov("ID", komtid);
	    CursorTableModel rs = readTab("komt");
	    komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
	    String komtNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
	    txtKomtNaziv.setText(komtNaziv);
	    // vrsta ugovora
	    dodajUslov("SIFRA", vrstaUgovora);
	    rs = readTab("vrsta_ugovora");
	    String vrstaNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
	    txtVrstaUgovoraNaziv.setText(vrstaNaziv);
	    // vrsta zavrsetka ugovora
	    dodajUslov("SIFRA", vrstaZavrsetkaUgovora);
	    rs = readTab("vrsta_zavrsetka_ugovora");
	    String vrstaZavrsetkaNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
	    txtVrstaZavrsetkaUgovoraNaziv.setText(vrstaZavrsetkaNaziv);
	    // zaduzena osoba
	    dodajUslov("JAVNA", zaduzenaOsoba);
	    rs = readTab("korisnik");
	    String ime = !rs.isEmpty() ? rs.getStringAtCol("IME") : "";
	    txtZaduzenaOsobaNaziv.setText(ime);
	}
	// datum
	String sql = "SELECT NOW() AS DATUM_ZAHTJEVA";
	CursorTableModel rs = DataCollector.vratiKursorZa(sql, null);
	boolean result = !rs.isEmpty();
	Date datum1 = result ? rs.getDateAtCol("DATUM_ZAHTJEVA") : null;

	txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : Util.formatDate(datum1));
	txtNazivUgovora.setText(slogPronadjen ? nazivUgovora : "");
	txtKomt.setText(slogPronadjen ? "" + komt : "");
	txtVrstaUgovora.setText(slogPronadjen ? "" + vrstaUgovora : "");
	// A new contract gets today's date in both period fields, taken from the client clock, unlike
	// txtDatum.
	txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : Util.formatDate(new Date()));
	txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : Util.formatDate(new Date()));
	txtVrstaZavrsetkaUgovora.setText(slogPronadjen ? "" + vrstaZavrsetkaUgovora : "");
	txtZaduzenaOsoba.setText(slogPronadjen ? "" + zaduzenaOsoba : "");
	// The checkbox follows neaktivan in both cases, so it keeps the last read or entered value.
	checkNeaktivan.setSelected(neaktivan);
    }

    @Override
    public boolean citanje()
    {
	// saEkrana runs first to take sifra from the screen; every field it fills except sifra and
	// komt is then overwritten from the record or reset to its default.
	saEkrana();
	dodajUslov("SIFRA", sifra);
	CursorTableModel rs = readTab("komt_ugovori");
	slogPronadjen = !rs.isEmpty();
	datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
	nazivUgovora = slogPronadjen ? rs.getStringAtCol("NAZIV_UGOVORA") : "";
	komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
	vrstaUgovora = slogPronadjen ? rs.getIntAtCol("VRSTA_UGOVORA") : 0;
	datumOd = slogPronadjen ? rs.getDateAtCol("DATUM_OD") : null;
	datumDo = slogPronadjen ? rs.getDateAtCol("DATUM_DO") : null;
	vrstaZavrsetkaUgovora = slogPronadjen ? rs.getIntAtCol("VRSTA_ZAVRSETKA_UGOVORA") : 0;
	zaduzenaOsoba = slogPronadjen ? rs.getIntAtCol("ZADUZENA_OSOBA") : 0;
	neaktivan = slogPronadjen ? rs.getBoolIntAtCol("NEAKTIVAN") : false;

	// provera da li je zaduzena osoba koristila korisnicko ime UGOVORI
	dodajUslov("JAVNA", zaduzenaOsoba);
	rs = readTab("korisnik");
	korOpis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
	sektorKor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;
	// provera da li je zaduzena osoba sektor direktor => sve sto je u tom sektoru poslije moze
	// da vidi i upravlja
	dodajUslov("SIFRA", sektorKor);
	rs = readTab("sektor");
	sektorDirektor = !rs.isEmpty() ? rs.getIntAtCol("DIREKTOR") : 0;

	return slogPronadjen;
    }

    public boolean upis()
    {
	saEkrana();
	// SIFRA is the key condition and every column is written from saEkrana's values, including the
	// resolved komtid; insertTab receives both.
	dodajUslov("SIFRA", sifra);
	dodajUpis("DATUM", datum);
	dodajUpis("NAZIV_UGOVORA", nazivUgovora);
	dodajUpis("KOMTID", komtid);
	dodajUpis("VRSTA_UGOVORA", vrstaUgovora);
	dodajUpis("DATUM_OD", datumOd);
	dodajUpis("DATUM_DO", datumDo);
	dodajUpis("VRSTA_ZAVRSETKA_UGOVORA", vrstaZavrsetkaUgovora);
	dodajUpis("ZADUZENA_OSOBA", zaduzenaOsoba);
	// NEAKTIVAN is stored as 1 or 0 and read back with getBoolIntAtCol in citanje.
	dodajUpis("NEAKTIVAN", neaktivan ? 1 : 0);
	return insertTab("komt_ugovori");
    }

    public boolean brisanje()
    {
	// Deletes by the sifra held from the last saEkrana or citanje, without rereading the screen.
	dodajUslov("SIFRA", sifra);
	return deleteTab("komt_ugovori");
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
	if (aName.equalsIgnoreCase("Evidencija komitenata"))
	{
	    // saEkrana refreshes komt from the screen so the report frame opens for the partner
	    // currently typed, 0 if that field is empty.
	    saEkrana();
	    EvidencijaKomitenataUgovori form = new EvidencijaKomitenataUgovori(application, komt);
	    application.showFrame(form);
	    return;
	}
    }

    public void printPressed(Component aControl)
    {
	// Opens IzvjestajUgovoraKomt with no value passed from this form.
	IzvjestajUgovoraKomt form = new IzvjestajUgovoraKomt(application);
	application.showFrame(form);
    }

    @Override
    public void deletePressed(Component control)
    {
	// Nothing happens unless citanje found the record and naEkran kept it; the user then confirms
	// with the contract code before the base frame goes on.
	if (!slogPronadjen)
	{
	    return;
	}
	boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Ugovor \"" + sifra + "\"");
	if (!potvrda)
	{
	    return;
	}
	super.deletePressed(control);

    }

    @Override
    public void onShow()
    {
	// podaci o prijavljenom korisniku
	dodajUslov("JAVNA", Procedure.sifra_korisnika);
	CursorTableModel rs = readTab("korisnik");
	korOpis = !rs.isEmpty() ? rs.getStringAtCol("OPIS") : "";
	sektorKor = !rs.isEmpty() ? rs.getIntAtCol("SEKTOR_UGOVORI") : 0;
	// provera da li je zaduzena osoba sektor direktor => sve sto je u tom sektoru poslije moze
	// da vidi i upravlja
	dodajUslov("SIFRA", sektorKor);
	rs = readTab("sektor");
	sektorDirektor = !rs.isEmpty() ? rs.getIntAtCol("DIREKTOR") : 0;

	ArrayList<Object> params = new ArrayList<>();
	// parametar za filter po zaduzenoj osobi
	if ((sektorDirektor <= 0 || sektorDirektor != Procedure.sifra_korisnika) &&
		!korOpis.equals("UGOVORI"))
	{
	    params.add(Procedure.sifra_korisnika);
	}

	// Three filters: a sector director sees contracts of every person whose contracts sector he
	// directs, with his code written into the SQL; OPIS UGOVORI sees all; anyone else sees only
	// contracts assigned to himself. Example: user 40 directing sectors 3 and 5 lists contracts of
	// persons in those two sectors. The outer joins keep contracts whose lookups find no row.
	String sql = "SELECT UK.SIFRA, UK.DATUM, UK.NAZIV_UGOVORA, K.SIFRA AS KOMT_SIFRA, K.NAZIV AS KOMITENT, U.NAZIV AS VRSTA_UGOVORA, UK.DATUM_OD AS POCETAK_UGOVORA, UK.DATUM_DO AS KRAJ_UGOVORA, ZU.NAZIV AS VRSTA_ZAVRSETKA_UG, KOR.IME AS ZADUZENA_OSOBA" +
		" FROM komt_ugovori AS UK" +
		" LEFT OUTER JOIN komt AS K ON K.ID=UK.KOMTID" +
		" LEFT OUTER JOIN vrsta_ugovora AS U ON U.SIFRA=UK.VRSTA_UGOVORA" +
		" LEFT OUTER JOIN vrsta_zavrsetka_ugovora AS ZU ON ZU.SIFRA=UK.VRSTA_ZAVRSETKA_UGOVORA" +
		" LEFT OUTER JOIN korisnik AS KOR ON KOR.JAVNA=UK.ZADUZENA_OSOBA " +
		(sektorDirektor > 0 && sektorDirektor ==

		Procedure.sifra_korisnika ? " WHERE KOR.SEKTOR_UGOVORI IN(SELECT SIFRA FROM sektor WHERE DIREKTOR=" + sektorDirektor + ") ORDER BY UK.SIFRA" : korOpis.equals("UGOVORI") ?

		"WHERE 1=1 ORDER BY UK.SIFRA"

		: " WHERE UK.ZADUZENA_OSOBA=? ORDER BY UK.SIFRA"

		);

	// configureTable runs after the query so the model already has its columns.
	mdlSpisak.setQuery(sql, params);
	configureTable();
    }

    @Override
    protected void configureTable()
    {
	// Returns before touching the table while the model has no columns.
	if (mdlSpisak.getColumnCount() == 0)
	{
	    return;
	}
	tblSpisak.setModel(mdlSpisak);

	// Column names must equal the aliases in the SELECT of onShow.
	SwingUtil.setColumn(tblSpisak, "SIFRA", "RBR", 30, 50, 80);
	SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 150);
	SwingUtil.setColumn(tblSpisak, "NAZIV_UGOVORA", 60, 80, 150);
	SwingUtil.setColumn(tblSpisak, "KOMT_SIFRA", 60, 80, 100);
	SwingUtil.setColumn(tblSpisak, "KOMITENT", 60, 100, 200);
	SwingUtil.setColumn(tblSpisak, "VRSTA_UGOVORA", 60, 100, 200);
	SwingUtil.setColumn(tblSpisak, "POCETAK_UGOVORA", 60, 80, 150);
	SwingUtil.setColumn(tblSpisak, "KRAJ_UGOVORA", 60, 80, 150);
	SwingUtil.setColumn(tblSpisak, "VRSTA_ZAVRSETKA_UG", 60, 100, 200);
	SwingUtil.setColumn(tblSpisak, "ZADUZENA_OSOBA", 60, 100, 200);
	super.configureTable();
    }

    @Override
    public void posleUspeleAkcije()
    {
	mdlSpisak.requery();
	// With slogPronadjen false, naEkran blanks the editable fields and puts the database time in
	// the date; the name fields cleared here are ones naEkran leaves as they are in that case.
	slogPronadjen = false;
	txtKomtNaziv.setText("");
	txtNazivUgovora.setText("");
	txtVrstaZavrsetkaUgovoraNaziv.setText("");
	txtZaduzenaOsobaNaziv.setText("");
	naEkran();
	SwingUtil.setFocusTo(txtSifra, true);
    }

    public boolean unosIspravanDo(Component aControl)
    {
	// Fields are checked in screen order and the method returns true as soon as it reaches the
	// control being validated, so a field is checked only once focus has passed it. Example: for
	// txtKomt only sifra and the contract name are tested; for a control not listed here every
	// check runs.
	if (aControl == txtSifra)
	{
	    return true;
	}
	saEkrana();
	if (sifra == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
	    SwingUtil.setFocusTo(txtSifra, true);
	    return false;
	}
	if (aControl == txtDatum)
	{
	    return true;
	}
	if (aControl == txtNazivUgovora)
	{
	    return true;
	}
	if (nazivUgovora.length() == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv ugovora!");
	    SwingUtil.setFocusTo(txtNazivUgovora, true);
	    return false;
	}
	if (aControl == txtKomt)
	{
	    return true;
	}
	if (komt == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite dobavljača!");
	    SwingUtil.setFocusTo(txtKomt, true);
	    return false;
	}
	// An unknown partner shows as komtid 0 from saEkrana or as an empty name left by
	// NazivPoKljucuListener.
	if (komtid == 0 || txtKomtNaziv.getText().length() == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dobavljač pod tom šifrom!");
	    SwingUtil.setFocusTo(txtKomt, true);
	    return false;
	}
	if (aControl == txtVrstaUgovora)
	{
	    return true;
	}
	if (vrstaUgovora == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu ugovora!");
	    SwingUtil.setFocusTo(txtVrstaUgovora, true);
	    return false;
	}
	if (vrstaUgovora != 0 && txtVrstaUgovoraNaziv.getText().length() == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji ugovor pod tom šifrom!");
	    SwingUtil.setFocusTo(txtVrstaUgovora, true);
	    return false;
	}
	if (aControl == txtDatumOd)
	{
	    return true;
	}
	if (datumOd == null)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum početka ugovora.");
	    SwingUtil.setFocusTo(txtDatumOd, true);
	    return false;
	}
	if (aControl == txtDatumDo)
	{
	    return true;
	}
	if (datumDo == null)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite datum kraja ugovora.");
	    SwingUtil.setFocusTo(txtDatumDo, true);
	    return false;
	}
	if (aControl == txtVrstaZavrsetkaUgovora)
	{
	    return true;
	}
	if (vrstaZavrsetkaUgovora == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu završetka ugovora!");
	    SwingUtil.setFocusTo(txtVrstaZavrsetkaUgovora, true);
	    return false;
	}
	if (vrstaZavrsetkaUgovora != 0 && txtVrstaZavrsetkaUgovoraNaziv.getText().length() == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji ugovor pod tom šifrom!");
	    SwingUtil.setFocusTo(txtVrstaZavrsetkaUgovora, true);
	    return false;
	}
	if (aControl == txtZaduzenaOsoba)
	{
	    return true;
	}
	if (zaduzenaOsoba == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Unesite osobu koja je zadužena za ugovor!");
	    SwingUtil.setFocusTo(txtZaduzenaOsoba, true);
	    return false;
	}
	// zelim da onaj ko upisuje ugovor ujedno bude i zaduzen za njega
	if (zaduzenaOsoba != Procedure.sifra_korisnika && !Procedure.kor_opis.equalsIgnoreCase("UGOVORI"))
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Ne možete upisati drugo lice kao zaduženu osobu!");
	    SwingUtil.setFocusTo(txtZaduzenaOsoba, true);
	    return false;
	}
	// Reached only for the logged-in user's own code or a UGOVORI user; the empty name marks a
	// code with no KORISNIK row.
	if (zaduzenaOsoba != 0 && txtZaduzenaOsobaNaziv.getText().length() == 0)
	{
	    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji evidentirana osoba pod tom šifrom!");
	    SwingUtil.setFocusTo(txtZaduzenaOsoba, true);
	    return false;
	}

	return true;
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
    {
	// Column indices follow the SELECT in onShow: 0 SIFRA, 4 KOMITENT, 5 contract type name, 8 end
	// type name, 9 assigned person's name.
	txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
	txtKomtNaziv.setText(mdlSpisak.getValueAt(aRow, 4).toString());
	txtVrstaUgovoraNaziv.setText(mdlSpisak.getValueAt(aRow, 5).toString());
	txtVrstaZavrsetkaUgovoraNaziv.setText(mdlSpisak.getValueAt(aRow, 8).toString());
	txtZaduzenaOsobaNaziv.setText(mdlSpisak.getValueAt(aRow, 9).toString());
	// In edit mode focus moves to the contract name; otherwise SviPodaciZaSifruListener.odreagujZa
	// is called on that field, the same listener type attached to it in initComponents.
	if (aEditMode)
	{
	    SwingUtil.setFocusTo(txtNazivUgovora, true);
	}
	else
	{
	    SviPodaciZaSifruListener.odreagujZa(txtNazivUgovora);
	}
    }

}
