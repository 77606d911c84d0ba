/*
 * A Swing registry form that keeps driving-schedule rows in table raspored. Each row is keyed by
 * company code, vehicle code, day, place and street ID. saEkrana parses the inputs into fields and
 * reruns the list query. unosIspravanDo checks the inputs in screen order and resolves the street
 * ID. citanje, upis and brisanje each set key conditions with dodajUslov before their readTab,
 * insertTab or deleteTab call. printPressed builds the list's filter into a report query with
 * extra name joins.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarRasporedaVoznje extends RegistarFrame
{
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Vehicle code parsed from txtVozac; 0 when the field is blank or not a number, because
	 * strToIntDef falls back to 0.
	 */
	private int vozac = 0;
	private String vozacNaziv = "";
	private String regbrNaziv ="";
	/**
	 * Day code; unosIspravanDo rejects 0 and anything above 7, so 1 to 7 pass.
	 */
	private int dan = 0;
	private String danNaziv = "";
	private int mesto = 0;
	private String mestoNaziv = "";
	/**
	 * Street code as typed. The raspored key stores ulicaid instead, which unosIspravanDo resolves
	 * from table ulica by place and this code.
	 */
	private int ulica = 0;
	private int ulicaid = 0;
	/**
	 * Place that txtUlica's name lookup and browse were last bound to; compared with mesto so
	 * rebinding happens only when the place changes.
	 */
	private int mestoUlice = 0;
	private String ulicaNaziv = "";
	/**
	 * Author name and entry time of the found record, filled by citanje and shown by naEkran.
	 */
	private String upisao = "";
	private Date datupisa = null;
	private JTextField txtVozac, txtVozacNaziv, txtVozacRegBr, txtDan, txtDanNaziv, txtMesto, txtMestoNaziv;
	private JTextField txtUlica, txtUlicaNaziv, txtUpisao, txtDatUpisa, txtRadiFokusa;
	private DBTableModel mdlSpisak;
	
	/**
	 * Installs an empty DBTableModel on the frame's table; onShow later fills it with a query.
	 */
	public RegistarRasporedaVoznje(Application aApp)
	{
		super(aApp);
		setTitle("Registar rasporeda vožnje");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}
	
	@Override
	protected void initComponents()
	{
		// pocetak polja gore
		txtVozac = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtVozac.setDocument(new NumberDocument(6));
		// pri gubljenju fokusa proveriti unos
		txtVozac.addFocusListener(new ProveraUnosaListener(this));
		// vozac
		txtVozacNaziv = SwingUtil.createReadOnlyTextField(180);
		// Two name listeners on the same field: this one fills the vehicle number, the one below
		// fills the registration. unosIspravanDo treats an empty txtVozacNaziv as an unknown
		// vehicle.
		txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacNaziv, "vozila", "SIFRA", "BROJ"));
		txtVozac.addKeyListener(KeyListeners.browseVozila(txtVozac, application));
		// regbr
		txtVozacRegBr = SwingUtil.createReadOnlyTextField(130);
		txtVozac.addFocusListener(new NazivPoKljucuListener(txtVozac, txtVozacRegBr, "vozila", "SIFRA", "REGBR"));
		txtDan = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtDan.setDocument(new NumberDocument(1));
		txtDan.addFocusListener(new ProveraUnosaListener(this));
		txtDanNaziv = SwingUtil.createReadOnlyTextField(180);
		txtMesto = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(6));
		txtMestoNaziv = SwingUtil.createReadOnlyTextField(301);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNaziv, "mesto", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(new BrowseListener(txtMesto, "mesto", "SIFRA", "NAZIV",
			application, "registar.mesta"));
		// No name lookup is attached to the street field here; unosIspravanDo adds one, filtered
		// by MESTO, once a place is known.
		txtUlica = SwingUtil.createSelectAllTextField(60, true);
		txtUlica.addFocusListener(new ProveraUnosaListener(this));
		txtUlica.setDocument(new NumberDocument(6));
		txtUlicaNaziv = SwingUtil.createReadOnlyTextField(301);
		txtUlica.addKeyListener(new BrowseListener(txtUlica, "ulica", "SIFRA", "NAZIV",
			application, "registar.ulice"));
		// posle ulice fokus prelazi na prvo dugme
		txtUlica.setNextFocusableComponent(pnlButtons.getComponent(0));
		// U DNU
		txtUpisao = SwingUtil.createReadOnlyTextField(180);
		txtDatUpisa = SwingUtil.createReadOnlyTextField(175);
		// pomocno polje za prebacivanje fokusa
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		// pri gubljenju fokusa proveriti unos
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		// When unosIspravanDo is called with this field, it moves focus to the first button.
		txtRadiFokusa.addFocusListener(new SviPodaciZaSifruListener(this));
	}// initComponents
	
	@Override
	public void onShow()
	{
		// The vehicle code is always bound, even when 0, so a blank vehicle lists rows with
		// R.SIFRA=0. Example: vozac=12, dan=3, mesto=0, ulica=5 gives params [12, 3, 5] and the
		// filter R.SIFRA=? AND R.DAN=? AND U.SIFRA=?. The street filter uses the street code, not
		// ULICAID.
		java.util.ArrayList<Object> paramslista = new ArrayList<Object>();
		paramslista.add(vozac);
		if(dan != 0) paramslista.add(dan);
		if(ulica != 0) paramslista.add(ulica);
		if(mesto != 0) paramslista.add(mesto);
		// The ? placeholders are R.SIFRA (always), then DAN, U.SIFRA and MESTO, each added only
		// when its value is nonzero. This is the same order in which paramslista is filled above, so both
		// must change together. Day codes 1 to 7 map to day names, and any other code shows as
		// 'SVI'.
		final String SQL_LIST =
		"select R.SIFRA as 'Vozac', (if (R.DAN=1,'PONEDJELJAK',(if (R.DAN=2,'UTORAK',(if (R.DAN=3,'SRIJEDA',(if (R.DAN=4,'ČETVRTAK',(if (R.DAN=5,'PETAK',(if (R.DAN=6,'SUBOTA',(if (R.DAN=7,'NEDJELJA','SVI'))))))))))))))" +
		" AS 'Dan'," +
		"R.MESTO as 'Mjesto'," +
		"U.SIFRA AS 'Ulica'," +
		"U.NAZIV AS 'Naziv'" +
		" from raspored as R" +
		" LEFT OUTER JOIN ulica AS U ON R.ULICAID=U.ID " +
		" where R.SIFRA=?  " +
		(dan != 0 ? " AND R.DAN=?" : "") +
		(ulica != 0 ? " AND U.SIFRA=?" : "") +
		(mesto != 0 ? " AND R.MESTO=?" : "") +
		" order by R.SIFRA,R.DAN,R.MESTO,U.SIFRA";
		mdlSpisak.setQuery(SQL_LIST, paramslista);
		// configureTable returns early while the model has no columns.
		configureTable();
	}
	
	/**
	 * Parses the four inputs, with blank or invalid text becoming 0, looks up the place and street
	 * names, then reruns onShow. Every caller (validation, reading, printing, row selection)
	 * therefore also refreshes the list.
	 */
	public void saEkrana()
	{
		vozac = NumberUtil.strToIntDef(txtVozac.getText().trim(), 0);
		dan = NumberUtil.strToIntDef(txtDan.getText().trim(), 0);
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(), 0);
		// Each dodajUslov call sets the condition used by the readTab call that follows it.
		dodajUslov("SIFRA", mesto);
		CursorTableModel rs = readTab("mesto");
		mestoNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		dodajUslov("ID", ulica);
		CursorTableModel ulica1 = readTab("ulica");
		ulicaNaziv = !ulica1.isEmpty() ? ulica1.getStringAtCol("NAZIV") : "";
		onShow();
	}// saEkrana
	
	public void naEkran()
	{
		// Audit fields are shown only when the base class's slogPronadjen flag is set; otherwise
		// they are cleared.
		txtUpisao.setText(slogPronadjen ? "" + upisao : "");
		txtDatUpisa.setText(slogPronadjen ? Util.formatDateTime(datupisa) : "");
	}
	
	/**
	 * Checks run in screen order and stop at aControl, so only fields before it are checked.
	 * Example: with aControl == txtDan, the vehicle must be nonzero and have a name, then it
	 * returns true before any day check.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		saEkrana();
		if(aControl == txtVozac) return true;
		// vozac ispravan
		if(vozac == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozača.");
			SwingUtil.setFocusTo(txtVozac, true);
			return false;
		}
		dodajUslov("SIFRA", vozac);
		CursorTableModel rs = readTab("vozila");
		vozacNaziv = !rs.isEmpty() ? rs.getStringAtCol("BROJ") : "";
		regbrNaziv = !rs.isEmpty() ? rs.getStringAtCol("REGBR") : "";
		// The check reads the name field filled by the focus listener, not vozacNaziv read just
		// above.
		if(vozac != 0 && txtVozacNaziv.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra vozaca!");
			SwingUtil.setFocusTo(txtVozac, true);
			return false;
		}
		if(aControl == txtDan) return true;
		// DAN
		if(dan == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite  dan.");
			SwingUtil.setFocusTo(txtDan, true);
			return false;
		}
		if(dan > 7)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite  dan manji od 7.");
			SwingUtil.setFocusTo(txtDan, true);
			return false;
		}
		txtDanNaziv.setText("" + danNaziv);
		if(aControl == txtMesto) return true;
		// mesto
		if(aControl == txtUlica)
		{
			if(mesto == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
				SwingUtil.setFocusTo(txtMesto, true);
				return false;
			}
			dodajUslov("SIFRA", mesto);
			CursorTableModel rs1 = readTab("mesto");
			mestoNaziv = !rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "";
			if(mesto != 0 && txtMestoNaziv.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra mjesta!");
				SwingUtil.setFocusTo(txtMesto, true);
				return false;
			}
			if(mesto != mestoUlice)
			{
				for(FocusListener fl : txtUlica.getFocusListeners())
					if(fl instanceof NazivPoKljucuListener) txtUlica.removeFocusListener(fl);
				txtUlica.addFocusListener(new NazivPoKljucuListener(txtUlica, txtUlicaNaziv, "ULICA", "SIFRA", "NAZIV",
					"MESTO", mesto));
				KeyListeners.poveziBrowseUlica(txtUlica, application, mesto);
				mestoUlice = mesto;
			}
			return true;
		}
		// Past the street field: a street needs a place, and a nonzero street code must have
		// resolved to a name.
		if(mesto == 0 && ulica != 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto!");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		if(ulica != 0 && txtUlicaNaziv.getText().trim().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra ulice!");
			SwingUtil.setFocusTo(txtUlica, true);
			return false;
		}
		// Resolves ulicaid from the place and street code; 0 when no street matches, for example
		// when the street is left blank.
		dodajUslov("MESTO", mesto);
		dodajUslov("SIFRA", ulica);
		CursorTableModel rs1 = findCol("ulica", "ID");
		boolean result = !rs1.isEmpty();
		ulicaid = result ? rs1.getIntAtCol("ID") : 0;
		if(aControl == txtUpisao) return true;
		if(aControl == txtDatUpisa) return true;
		// Every remaining path returns true; the auxiliary field also moves focus to the first
		// button.
		if(aControl == txtRadiFokusa)
		{
			SwingUtil.setFocusTo(super.pnlButtons.getComponent(0), true);
			return true;
		}
		return true;
	}// unosispravanDo
	
	@Override
	public void deletePressed(Component aControl)
	{
		// citanje rereads the record and loads vozacNaziv, which names the vehicle in the
		// confirmation; declining leaves the row untouched.
		citanje();
		boolean potvrda =
		SwingUtil.brisanjePotvrdjeno(this, "Vozača \"" + vozacNaziv + "\"");
		if(!potvrda) return;
		super.deletePressed(aControl);
	}// deletePressed
	
	public void printPressed(Component aControl)
	{
		// Refreshes the fields first so the report parameters match the screen.
		saEkrana();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(),
			"UnosRasporedaVoznje", getTitle());
		// The report runs only when the print dialog returns true.
		if(sd.execute())
		{
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			// Parameters are added in the same order as the optional placeholders below, as in
			// onShow.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(vozac);
			if(dan != 0) params.add(dan);
			if(ulica != 0) params.add(ulica);
			if(mesto != 0) params.add(mesto);
			final String SQL_REPORT =
			"select R.SIFRA,(if (R.DAN=1,'PONEDJELJAK',(if (R.DAN=2,'UTORAK',(if (R.DAN=3,'SRIJEDA',(if (R.DAN=4,'ČETVRTAK',(if (R.DAN=5,'PETAK',(if (R.DAN=6,'SUBOTA',(if (R.DAN=7,'NEDJELJA','SVI'))))))))))))))DAN," +
			"R.MESTO ," +
			"(U.SIFRA)ULICA ," +
			"U.NAZIV," +
			"  (M.NAZIV)NAZIVMJESTA," +
			"(V.BROJ)NAZIVVOZACA" +
			"  from raspored as R " +
			"  LEFT OUTER JOIN ulica AS U ON R.ULICAID=U.ID" +
			"  LEFT OUTER JOIN mesto AS M ON R.MESTO=M.SIFRA" +
			"  LEFT OUTER JOIN vozila AS V ON R.SIFRA=V.SIFRA" +
			"  where R.SIFRA=? " +
			(dan != 0 ? " AND R.DAN=?" : "") +
			(ulica != 0 ? " AND U.SIFRA=?" : "") +
			(mesto != 0 ? " AND R.MESTO=?" : "") +
			" order by R.SIFRA,R.DAN,M.SIFRA,U.SIFRA";
			// The dialog's printer flags are passed straight through to the report runner.
			new PokreniReport("komunal/UnosRasporedaVoznje", SQL_REPORT,
				params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}// if()
	}// printpressed
	
	public boolean citanje()
	{
		// The key includes ulicaid, so the street must already be resolved by an earlier
		// unosIspravanDo call; saEkrana does not set it.
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", vozac);
		dodajUslov("DAN", dan);
		dodajUslov("MESTO", mesto);
		dodajUslov("ULICAID", ulicaid);
		CursorTableModel rs = readTab("raspored");
		slogPronadjen = !rs.isEmpty();
		final int sifkor = slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
		final Date datum_u = slogPronadjen ? rs.getDateTimeAtCol("DATUM_U") : null;
		datupisa = datum_u;
		// The author is looked up by JAVNA equal to the record's SIFKOR; when no record is found
		// sifkor is 0.
		dodajUslov("JAVNA", sifkor);
		CursorTableModel korisnik = readTab("korisnik");
		boolean result = !korisnik.isEmpty();
		upisao = result ? korisnik.getStringAtCol("NAZIV") : "";
		// Refreshes the vehicle, place and street name fields after the read.
		NazivPoKljucuListener.odreagujZa(txtVozac);
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtUlica);
		return slogPronadjen;
	}// citanje
	
	/**
	 * Uses the key fields as they stand without re-parsing the screen, stamping the current user
	 * and the present time.
	 */
	public boolean upis()
	{
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", vozac);
		dodajUslov("DAN", dan);
		dodajUslov("MESTO", mesto);
		dodajUslov("ULICAID", ulicaid);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		dodajUpis("DATUM_U", new Date());
		return insertTab("raspored");
	}// upis
	
	/**
	 * Deletes by the same five-part key that citanje and upis use.
	 */
	public boolean brisanje()
	{
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", vozac);
		dodajUslov("DAN", dan);
		dodajUslov("MESTO", mesto);
		dodajUslov("ULICAID", ulicaid);
		return deleteTab("raspored");
	}// brisanje
	
	/**
	 * Clearing the flag makes naEkran blank the audit fields; focus returns to the day while the
	 * vehicle field is left as is.
	 */
	public void posleUspeleAkcije()
	{
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtDan, true);
	}// posleuspeleakcije
	
	/**
	 * Row and column are not used; the fields are re-parsed from the screen. Edit mode focuses the
	 * day, otherwise the read for txtVozac is triggered.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		saEkrana();
		if(aEditMode) SwingUtil.setFocusTo(txtDan, true);
		else CitanjaPoRbrListener.odreagujZa(txtVozac);
	}// onItemSelect
	
	@Override
	protected void configureTable()
	{
		// Skipped until a query has produced columns; the column names must match the aliases in
		// onShow's query.
		if(mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Vozac", 30, 40, 70);
		SwingUtil.setColumn(tblSpisak, "Dan", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Mjesto", 20, 40, 70);
		SwingUtil.setColumn(tblSpisak, "Ulica", 20, 40, 70);
		SwingUtil.setColumn(tblSpisak, "Naziv", 50, 20, 300);
		super.configureTable();
	}
	
	/**
	 * No second tab or item rows here: reading reports nothing found and the display hooks do
	 * nothing.
	 */
	@Override
	public boolean citanjeTab2()
	{
		return false;
	}
	
	@Override
	public void naEkranTab2()
	{
	}
	
	@Override
	public void naEkranStavku()
	{
	}
	
	protected void layoutComponents(Container aContainer)
	{
		// Five rows, matching the 5-by-1 grid; the last holds the audit fields and the auxiliary
		// focus field.
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vozilo: ", 60));
		row.add(txtVozac);
		row.add(txtVozacNaziv);
		row.add(txtVozacRegBr);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dan: ", 60));
		row.add(txtDan);
		row.add(txtDanNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto: ", 60));
		row.add(txtMesto);
		row.add(txtMestoNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica:", 60));
		row.add(txtUlica);
		row.add(txtUlicaNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Upisao:", 60));
		row.add(txtUpisao);
		row.add(txtDatUpisa);
		row.add(txtRadiFokusa);
		content.add(row);
		aContainer.add(content);
	}
}
