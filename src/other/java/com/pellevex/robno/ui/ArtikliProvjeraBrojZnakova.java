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
 * Izvještaj pregleda artikala koji imaju više od određenog broja znakova u nazivu
 */
public class ArtikliProvjeraBrojZnakova extends RegistarFrame {
	private static final long serialVersionUID = 1L;

	public ArtikliProvjeraBrojZnakova(Application app) {
		super(app, 350, 370);
		setTitle("Artikli preko određenog broja znakova");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// Drops the button at index 2 (the third) from the button panel.
		pnlButtons.remove(2);
		pack();
		SwingUtil.setFocusTo(txtBroj, true);
	}

    /**
     * Built once when the class loads, so the SQL keeps the nomenpred value from that moment. The
     * parameter lists check nomenpred on every call, so the two must agree or the placeholder
     * count will not match.
     */
    public static final String opcG = Opcije.nomenpred ? " and SIFRAP=? "
			: "";  // za NOMEN...

    // query za spisak na ekranu
	public static final String SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv' from nomen "
			+ "where length(trim(NAZIV))>? " + opcG
			+ " order by SIFRA";

	// query posebno za stampu
	public static final String SQL_REPORT = "select SIFRA, NAZIV from nomen where length(trim(NAZIV))>? "
			+ opcG + " order by SIFRA";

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

			public void keyReleased(KeyEvent e) {
				// Counts the trimmed text, the same way length(trim(NAZIV)) does in the query, so
				// the red label agrees with the list.
				int brojZnakova = txtNaziv.getText().trim().length();
				lblBrojZnakova.setText("Broj znakova : " + brojZnakova);
				// Reloads broj from its field before the comparison, so a changed limit counts
				// without leaving that field.
				saEkrana();

				// promjenimo boju labele ako je broj znakova veći od defaultnog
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
		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNaziv,
				"NOMEN", "SIFRA", "NAZIV"));

		// Tab from the name goes to the first button.
		txtNaziv.setNextFocusableComponent(pnlButtons.getComponent(0));
	}


    protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = null;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj:", 40));
        row.add(txtBroj);
		content.add(row);

		// šifra
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 40));
        row.add(txtSifra);
		content.add(row);

		// naziv
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 40));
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

    public void saEkrana() {
		// An empty or non-numeric field gives 0. Broj 0 lists every article whose name is not
		// blank, and sifra 0 makes upis target SIFRA=0.
		broj = NumberUtil.strToIntDef(txtBroj.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
	}

    /**
     * Renames article sifra, and with nomenpred only within the current company. The parameters
     * follow the where clause: SIFRA first, then SIFRAP.
     */
    public boolean upis() {
		// sačuvaj podatke sa ekrana
		saEkrana();

		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(new Integer(sifra));
        if (Opcije.nomenpred)
            paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));

		boolean result = false;
		result = IzmjenaPoljaZaDokument.izmjeniPolje(naziv,
						"NOMEN",
						"NAZIV",
						" where SIFRA=? " + (Opcije.nomenpred ? "and SIFRAP=?" : ""),
						paramsUpdate);
		return result;
	}

	@Override
    protected void configureTable()
	{
		// ako u modelu nije assignovan query, return
		if (mdlSpisak.getColumnCount() == 0)
			return;

		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 40, 60, 150);
        SwingUtil.setColumn(tblSpisak, "Naziv", 40, 750, 850);
		super.configureTable();
	}

	@Override
    public void onShow()
	{
		// The parameter order follows the placeholders: length limit first, then company.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(broj));
        if (Opcije.nomenpred)
            params.add(new Integer(Procedure.sifra_preduzeca));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

    public boolean unosIspravanDo(Component control)
	{
		// testna funkcija za ovaj izveštaj djeluje samo na šifri...

		saEkrana();

		// Only leaving the šifra field reloads the list. A new broj is picked up then or on the
		// next onShow. This always accepts the input.
		if (control == txtSifra) {
			onShow();
			return true;
		}
		return true;
	}

	@Override
    public void onItemSelect(int aRow, int aColumn,
			boolean aEditMode)
	{
		// Columns 0 and 1 are Sifra and Naziv, in the select order of SQL_LIST.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtNaziv.setText(mdlSpisak.getValueAt(aRow, 1).toString());

		// ažuriraj model sa ekrana
		saEkrana();

		// zbog provjere broja znakova, odmah odredimo broj znakova i obojimo
		lblBrojZnakova.setText("Broj znakova : " + naziv.length());
		lblBrojZnakova.setForeground(naziv.length() > broj ? Color.red
				: new Color(0, 102, 102));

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

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"ArtikliProvjera", getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

			// The report runs SQL_REPORT with the same parameters as the screen list. Without
			// aliases, its fields are SIFRA and NAZIV.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(new Integer(broj));
            if (Opcije.nomenpred)
                params.add(new Integer(Procedure.sifra_preduzeca));

			new PokreniReport("ArtikliProvjera", SQL_REPORT, params,
					paramsMap, application, sd.naStampac,
                    sd.stampacOpciono);
		}
	}

    public void posleUspeleAkcije() {
		// Requery after a rename, so an article that is now short enough drops out of the list.
		mdlSpisak.requery();
		SwingUtil.setFocusTo(txtSifra, true);
	}

}
