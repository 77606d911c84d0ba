/*
 * Lists articles from nomen whose name shares its first N characters with another article's name,
 * where N is the Broj field. It also lets the user correct a selected article's name. onShow fills
 * the parameters in SQL_LIST's placeholder order and reloads the model, and leaving the code field
 * reruns it through unosIspravanDo. Selecting a row copies code and name into the fields, and upis
 * writes the trimmed name back to NOMEN for that code. Deleting and reading return false, and
 * printing hands the on-screen model to the report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Izvestaj provera duplih artikala
 */
public class ArtikliProvjeraDupli extends RegistarFrame {
	private static final long serialVersionUID = 1L;

	public ArtikliProvjeraDupli(Application app) {
		super(app, 350, 395);
		setTitle("Dupli artikli");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pnlButtons.remove(2);
		pack();
		SwingUtil.setFocusTo(txtBroj, true);
	}

	/**
	 * Ends in "and " so it slots in front of the join condition; it keeps both sides of the
	 * self-join within one company code.
	 */
	public static final String opcG = Opcije.nomenpred ? " N.SIFRAP= ? and N1.SIFRAP=? and " : "";

	// query za spisak na ekranu
	public static final String SQL_LIST = "SELECT N.SIFRA,N.NAZIV FROM nomen N , nomen N1 WHERE " + opcG +
			" N.SIFRA<>N1.SIFRA AND left(N.NAZIV,?)=left(N1.NAZIV,?) ORDER BY 2" ;

	/**
	 * Šifra artikla
	 */
	private int sifra = 0;
	/**
	 * Polje za unos šifre artikla
	 */
	private JTextField txtSifra;

	/**
	 * Model sa listom artikala
	 */
	// u njemu se nalazi odgovor iz baze od upita SQL_LIST
	private DBTableModel mdlSpisak;

	/**
	 * broj za koji se provjerava
	 */
	private int broj = 100;

	/**
	 * Polje za broj
	 */
	private JTextField txtBroj;

	/**
	 * Naziv artikla
	 */
	private String naziv = " ";

	/**
	 * Polje za naziv
	 */
	private JTextField txtNaziv;

	/**
	 * Labela za broj znakova
	 */
	private JLabel lblBrojZnakova;

	protected void initComponents() {
		txtBroj = SwingUtil.createSelectAllTextField(60, true, 2);
		txtBroj.setDocument(new NumberDocument(3));
		txtBroj.addFocusListener(new ProveraUnosaListener(this));

		txtSifra = SwingUtil.createSelectAllTextField(60, true, 2);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		lblBrojZnakova = SwingUtil.createJLabel(" ", 200);

		txtNaziv = SwingUtil.createTextField(350, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
			}

			// saEkrana runs on every key release so the comparison uses the current Broj value.
			// With Broj 20 and a 25-character trimmed name, the label turns red and a beep sounds.
			public void keyReleased(KeyEvent e) {
				int brojZnakova = txtNaziv.getText().trim().length();
				lblBrojZnakova.setText("Broj znakova : " + brojZnakova);
				saEkrana();

				// promjenimo boju labele ako je broj znakova veći od
				// defaultnog
				// broja
				lblBrojZnakova.setForeground(brojZnakova > broj ? Color.red
						: new Color(0, 102, 102));

				// pustimo bip da se čuje upozorenje
				if (brojZnakova > broj)
					Toolkit.getDefaultToolkit().beep();
			}

			public void keyTyped(KeyEvent e) {
			}
		});

		// pozivamo ovaj listener, tako da će kad god promjenimo šifru, u
		// on-the-fly da promjenimo i naziv
		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNaziv, "NOMEN", "SIFRA", "NAZIV"));

		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = null;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj: ", 40));
		row.add(txtBroj);
		content.add(row);

		// šifra
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Sifra: ", 40));
		row.add(txtSifra);
		content.add(row);

		// naziv
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ", 40));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(lblBrojZnakova);
		content.add(row);

		aContainer.add(content);

	}

	public boolean brisanje() {
		// ne daj obrisati
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public void naEkran() {
	}

	/**
	 * Empty or non-numeric input in Broj or Šifra becomes 0 through the fallback argument.
	 */
	public void saEkrana() {
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

	/**
	 * Parameters are added in the order of the where clause: SIFRA first, then SIFRAP when
	 * nomenpred is on.
	 */
	public boolean upis() {
		// sačuvaj podatke sa ekrana
		saEkrana();

		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(new Integer(sifra));
		if (Opcije.nomenpred)
			paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));

		boolean result = false;
		result = IzmjenaPoljaZaDokument.izmjeniPolje(naziv, "NOMEN", "NAZIV",
				" where SIFRA=? " + (Opcije.nomenpred ? "and SIFRAP=?" : ""), paramsUpdate);
		return result;
	}

	/**
	 * Before a query is assigned the model has no columns, so the method returns early instead of
	 * setting up columns.
	 */
	@Override
	protected void configureTable() {
		// ako u modelu nije assignovan query, return
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);
		// Upper-case names match the unaliased columns returned by SQL_LIST.
		SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 40, 750, 850);
		super.configureTable();
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		// Company codes go first because opcG precedes the left() comparison in SQL_LIST. Broj is
		// added twice, once for each left() call.
		if (Opcije.nomenpred) {
			params.add(new Integer(Procedure.sifra_preduzeca));
			params.add(new Integer(Procedure.sifra_preduzeca));
		}
		params.add(new Integer(broj));
		params.add(new Integer(broj));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Always returns true. Only leaving the code field reloads the list, so a new Broj value takes
	 * effect after that or after the next onShow.
	 */
	public boolean unosIspravanDo(Component control) {
		// testna funkcija za ovaj izveštaj djeluje samo na šifri...

		saEkrana();

		if (control == txtSifra) {
			onShow();
			return true;
		}
		return true;
	}

	/**
	 * Column 0 is the code and column 1 the name, as in SQL_LIST. The count uses the trimmed name
	 * from saEkrana, the same measure as the key listener.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());

		// ažuriraj model sa ekrana
		saEkrana();

		// zbog provjere broja znakova, odmah odredimo broj znakova i obojimo
		lblBrojZnakova.setText("Broj znakova : " + naziv.length());
		lblBrojZnakova.setForeground(naziv.length() > broj ? Color.red : new Color(0, 102, 102));

		// ako smo editovali, fokus na neko polje u masteru
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

	public void printPressed(Component control) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "ArtikliProvjera", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			// Passes mdlSpisak rather than a query, so the report prints the rows currently loaded
			// on screen.
			new PokreniReport("ArtikliProvjera", mdlSpisak, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	/**
	 * Reloads the list so a renamed article shows its new name, and it may leave or join duplicate
	 * groups.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		SwingUtil.setFocusTo(txtSifra, true);
	}

}
