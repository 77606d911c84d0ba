/*
 * Maintains the stolovi rows of one warehouse, each keyed by the warehouse id and a table code.
 * saEkrana copies the form into the fields and naEkran writes them back. unosIspravanDo checks the
 * form in field order, and when the code field is left it turns the typed warehouse code into
 * sklaid, which citanje, upis and brisanje then use as a key. citanje also turns the stored hall
 * id and warehouse id back into the codes shown on the form. onShow reloads the side list for the
 * current sklaid; it runs on every saEkrana and after each successful action.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarStolova extends RegistarFrame {
	/**
	 * The left outer join keeps tables that have no matching hall in the list, with an empty SALA
	 * column. The single parameter is sklaid, bound in onShow.
	 */
	public static final String SQL_LIST = "SELECT S.SIFRA, S.NAZIV,SA.SIFRA AS SALA, S.NAPOMENA FROM stolovi AS S "
			+ " LEFT OUTER JOIN sala AS SA ON S.SALAID=SA.ID WHERE S.SKLAID = ? ORDER BY SIFRA";
	private static final long serialVersionUID = 1L;
	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtNapomena;
	private JTextField txtZakljucan;
	private CursorTableModel mdlSpisak;
	private JTextField txtSala;
	private JTextField txtSalaNaziv;

	private JTextField txtSifras;
	private JTextField txtSklaNatpis;

	/**
	 * sifras and sala are the codes typed on screen, while sklaid and salaid are the matching
	 * database ids used as keys and stored values.
	 */
	private int sifra = 0;
	private int sala = 0;
	private int salaid = 0;
	private int sklaid = 0;
	private int sifras = 0;
	private String naziv = "";
	private String napomena = "";
	private boolean zakljucan = false;

	public RegistarStolova(Application aApp) {
		super(aApp);
		mdlSpisak = new CursorTableModel();
		setTitle("Regsitar stolova");
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(59, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(6));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSklaNatpis = SwingUtil.createReadOnlyTextField(271);

		// Leaving the warehouse field fills the read-only label next to it with the NAZIV of the
		// SKLA row whose SIFRA matches.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(3));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(219);
		txtNaziv = SwingUtil.createSelectAllTextField(280, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(100));
		// Leaving the name field triggers SviPodaciZaSifruListener for this frame, the same
		// listener that onItemSelect fires directly.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNapomena = SwingUtil.createSelectAllTextField(280, true);
		txtNapomena.setDocument(new StringDocument(255));
		txtSala = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSala.addFocusListener(new ProveraUnosaListener(this));
		txtSala.setDocument(new NumberDocument(3));

		txtSalaNaziv = SwingUtil.createReadOnlyTextField(244);
		txtSala.addFocusListener(new NazivPoKljucuListener(txtSala, txtSalaNaziv, "SALA", "SIFRA", "NAZIV"));
		txtSala.addKeyListener(KeyListeners.browseSala(txtSala, application));

		txtZakljucan = SwingUtil.createSelectAllTextField(35, true);
		txtZakljucan.setDocument(new DaNeDocument());
		// Tab from the last field moves to the first component of the button panel.
		txtZakljucan.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel pan = createGridPane(0, 1);
		JPanel pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Skladište:", 75));
		pnl.add(txtSifras);
		pnl.add(txtSklaNatpis);
		pan.add(pnl);
		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Šifra: ", 75));
		pnl.add(txtSifra);
		pnl.add(txtSlobodnaSifra);
		pan.add(pnl);
		pnl = createFlowPane();

		pnl.add(SwingUtil.createJLabel("Naziv: ", 75));
		pnl.add(txtNaziv);
		pan.add(pnl);

		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Napomena: ", 75));
		pnl.add(txtNapomena);
		pan.add(pnl);

		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Sala: ", 75));
		pnl.add(txtSala);
		pnl.add(txtSalaNaziv);
		pan.add(pnl);

		pnl = createFlowPane();
		pnl.add(SwingUtil.createJLabel("Zaključan: ", 75));
		pnl.add(txtZakljucan);
		pan.add(pnl);

		aContainer.add(pan);

	}

	/**
	 * Shows the fields when slogPronadjen is set and otherwise blanks them, with Zakljucan
	 * defaulting to N. txtSifra is only overwritten for a found row, so a code typed for a new
	 * table stays in place.
	 */
	public void naEkran() {
		if (slogPronadjen)
			txtSifra.setText(String.valueOf(sifra));
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtNapomena.setText(slogPronadjen ? napomena : "");
		txtZakljucan.setText(slogPronadjen ? (zakljucan ? "D" : "N") : "N");
		txtSala.setText(slogPronadjen ? ("" + sala) : "");
		// Refreshes the name labels next to the warehouse and hall code fields from their current
		// text.
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtSala);
	}

	/**
	 * Leaving the warehouse field passes at once. Every other control first reloads the fields
	 * from the form; the checks then run in field order and return once the control being left is
	 * reached, so leaving a later field also re-checks all earlier ones.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();

		if (aControl == txtSifra) {
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

			// The warehouse is looked up by company and code. sklaid stays 0 when no row matches,
			// and that case is rejected.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

			// Reloading the list and finding the first free code both depend on the sklaid just
			// set, so they run only after the lookup succeeds.
			onShow();

			// The first free code is searched only among the tables of this warehouse.
			ArrayList<Object> paramsPrva = new ArrayList<Object>();
			paramsPrva.add(sklaid);
			PrviSlobodanBrojListener.pronadji(txtSifra, txtSlobodnaSifra, "STOLOVI", "SIFRA", " where SKLAID=?  ",
					paramsPrva);

			return true;
		}

		// From here on the table code must be nonzero; for example, leaving Naziv with code 0
		// sends focus back to the code field.
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru stola je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv stola je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtNapomena) {
			return true;
		}
		if (aControl == txtSala) {
			return true;
		}
		// sala 0 means no hall and leaves salaid 0. A nonzero code counts as wrong when no hall
		// with that code exists in this warehouse.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", sala);

		CursorTableModel rs = findCol("sala", "ID");
		salaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (sala != 0 && salaid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru sale!");
			SwingUtil.setFocusTo(txtSala, true);
			return false;
		}
		if (aControl == txtZakljucan) {
			return true;
		}
		return true;
	}

	/**
	 * Re-reads the row from the form before deleting, so nothing happens when no table with this
	 * warehouse and code exists. The prompt shows the stored name rather than the typed one.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Sto \"" + naziv + "\"");
		if (!potvrda) {

			return;
		}
		super.deletePressed(aControl);
	}

	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		napomena = txtNapomena.getText().trim();
		zakljucan = txtZakljucan.getText().trim().equalsIgnoreCase("D");
		sala = NumberUtil.strToIntDef(txtSala.getText().trim(), 0);
		onShow();
	}

	/**
	 * Reads the table row by sklaid and the typed code. sklaid itself is not recomputed here, so
	 * it keeps the value set by the last code-field check.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("stolovi");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";
		salaid = slogPronadjen ? rs.getIntAtCol("SALAID") : 0;
		zakljucan = slogPronadjen ? rs.getBoolEunAtCol("ZAKLJUCAN") : false;

		// Converts sklaid back to the warehouse code; sifras becomes 0 if the warehouse row is
		// gone.
		dodajUslov("ID", sklaid);

		rs = readTab("skla");
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		// Converts the stored hall id back to its code. For a row with no hall the lookup uses id
		// 0, and sala ends as 0 when nothing matches.
		dodajUslov("ID", salaid);

		rs = findCol("sala", "SIFRA");
		sala = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return slogPronadjen;
	}

	/**
	 * Stores Zakljucan as D or N and the hall by id. It relies on the salaid set by the last hall
	 * check in unosIspravanDo.
	 */
	public boolean upis() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("NAPOMENA", napomena);
		dodajUpis("SALAID", salaid);
		dodajUpis("ZAKLJUCAN", zakljucan ? "D" : "N");
		return insertTab("stolovi");
	}

	public boolean brisanje() {
		dodajUslov("SKLAID", sklaid);
		dodajUslov("SIFRA", sifra);
		return deleteTab("stolovi");
	}

	/**
	 * Clearing slogPronadjen before naEkran blanks the detail fields while leaving the code, and
	 * focus returns to the warehouse field for the next entry.
	 */
	public void posleUspeleAkcije() {
		onShow();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Column 0 of the list is SIFRA. In edit mode focus only moves to the name; otherwise the row
	 * is loaded through the same listener that runs when the name field is left.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

	/**
	 * Skips setup until the model has columns, then sizes the four list columns by name.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 150, 300);
		SwingUtil.setColumn(tblSpisak, "SALA", 100, 150, 300);
		SwingUtil.setColumn(tblSpisak, "NAPOMENA", 100, 150, 300);
		super.configureTable();
	}

	/**
	 * Replaces mdlSpisak with a fresh query result for sklaid on each call, and configureTable
	 * installs it on tblSpisak.
	 */
	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		mdlSpisak = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
	}

}
