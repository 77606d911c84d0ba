/*
 * Imports an article package into the database from a zip archive, either downloaded over FTP
 * using settings read from the ftp table or picked from a local path. printPressed drives the
 * whole flow: it validates the warehouse code, obtains the archive, unzips it into the
 * Opcije.arhiva folder, reloads five prenos staging tables from the extracted CSV files and then
 * copies each staging table row by row into nomen, cenovnik, bar_kod, grupa and brend. The sifras
 * and lokacija fields are shared state, refreshed by saEkrana from the text fields and read during
 * the import. Conditions and values for each lookup or insert are staged with dodajUslov and
 * dodajUpis just before the call that uses them.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Every button of this frame ends in printPressed, which tells them apart by the report name given
 * to each action ("izbor", "ftp" or "usb").
 */
public class PrijemArtikala extends IzvjestajFrame
{
	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * txtSifrasNatpis doubles as a check: unosIspravanDo treats an empty caption as an unknown
	 * warehouse code.
	 */
	private JTextField txtLokacija, txtSifras, txtSifrasNatpis, txtUcitavanjeNatpis;
	private JProgressBar progressBar;

	public PrijemArtikala(Application aApp)
	{
		super(aApp);
		setTitle("Prijem artikala");
		pack();
		// Focus goes to the warehouse code only after pack, so the field already exists in a
		// laid-out window.
		SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	protected void initComponents()
	{
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		// The validation listener receives this frame, so unosIspravanDo is called with txtSifras
		// as the control, and that case returns true at once.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// On focus loss the caption is filled from the SKLA table by SIFRA, giving NAZIV; an empty
		// caption later means the code was not found.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse list of warehouses is limited to rows whose SIFRAP equals the current company
		// code.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		txtUcitavanjeNatpis = SwingUtil.createReadOnlyTextField(235, SwingConstants.CENTER);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The location starts from the configured transfer path, so a USB import can run without
		// opening the file dialog.
		txtLokacija.setText(Opcije.lprenos);
		// The icon action's report name "izbor" makes printPressed open the zip file chooser
		// instead of importing.
		row.add(createButton((new IconDoAction(this, "", "izbor", "osnova/open16.png"))));
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel(" ", 100));
		row.add(txtUcitavanjeNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Učitavanje:", 100));
		progressBar = new JProgressBar();
		Dimension size = progressBar.getPreferredSize();
		// Width and height scale with the Procedure.fw and fh factors plus fixed padding; for
		// example, a factor of 1.5 on a 100-pixel width gives 150 + 110 = 260 pixels.
		progressBar.setPreferredSize(new Dimension((int) (Procedure.fw * size.width + 110), (int) (Procedure.fh * size.height + 5)));
		progressBar.setIndeterminate(false);
		progressBar.setVisible(true);
		row.add(progressBar);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content = createGridPane(1, 2);
		// "ftp" downloads the archive first; "usb" has no branch of its own in printPressed, so it
		// imports straight from the path typed in txtLokacija.
		content.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));
		content.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer)
	{

	}

	@Override
	protected void layoutComponentsEast(Container aContainer)
	{

	}

	/**
	 * Written only by saEkrana; the FTP branch also overwrites lokacija with the path of the
	 * downloaded archive.
	 */
	private int sifras = 0;
	private String lokacija = "";

	@Override
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// An empty location becomes null, which printPressed later rejects with a prompt to enter
		// a location.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Called from the warehouse field's own focus check, the validation is skipped so the user
		// is not blocked while still typing.
		if (aControl == txtSifras)
			return true;
		saEkrana();

		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (txtSifrasNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Warehouse 5 is rejected only when Dodatak.city() holds; other codes pass this rule.
		if (sifras == 5 && Dodatak.city())
		{
			SwingUtil.prikaziNeispravanUnos(this, "Nije dozvoljen prijem artikala za birano skladište.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		txtUcitavanjeNatpis.setText("Prijava na server...");

		if (aReport.equalsIgnoreCase("izbor"))
		{
			// The dialog starts from the lokacija read at the last saEkrana call, which is ""
			// before any validation.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, "zip");
			if (ifd.execute())
			{
				// Backslashes are turned into forward slashes, so the stored path uses one
				// separator style on every platform.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		}

		// Validation also runs saEkrana, so sifras and lokacija hold the current screen values
		// from here on.
		if (!unosIspravanDo(aControl))
			return;

		String server = "", username = "", password = "", lprijem = "";
		boolean result;

		if (aReport.equalsIgnoreCase("ftp"))
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");

			// Without an ftp settings row for the company the method returns without any message.
			result = !ctm.isEmpty();
			if (!result)
				return;

			server		= result ? ctm.getStringAtCol("SERVER")		: "";
			username	= result ? ctm.getStringAtCol("USERNAME") 	: "";
			password	= result ? ctm.getStringAtCol("PASSWORD")	: "";
			lprijem		= result ? ctm.getStringAtCol("LPRIJEM")	: "";

			// Local and remote names share the warehouse code, e.g. sifras 12 gives
			// prenosArtikala12.zip, read from the LPRIJEM folder on the server and saved in the
			// archive folder.
			lokacija = Opcije.arhiva + "prenosArtikala" + sifras + ".zip";

			ConnFtp ftp_con = new ConnFtp(new String[] { "-b", server, username, password }, new String[] { lprijem + "/prenosArtikala" + sifras + ".zip", lokacija });

			if (ftp_con.error)
			{
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}

		// Reached by both paths; only the USB path can arrive here with a null lokacija.
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		String filename = new File(lokacija).getAbsolutePath();
		String opcArhiva = Opcije.arhiva;

		// The archive is extracted into the same folder from which the CSV files are loaded below.
		UnZipDirectory1.unzipDir(filename, opcArhiva);
		// Staging tables are emptied first so rows from an earlier package are not imported a
		// second time.
		DataDoCode.izvrsiKod("delete from prenos.pr_nom");
		DataDoCode.izvrsiKod("delete from prenos.pr_cen");
		DataDoCode.izvrsiKod("delete from prenos.pr_bar_kod");
		DataDoCode.izvrsiKod("delete from prenos.pr_grupa");
		DataDoCode.izvrsiKod("delete from prenos.pr_brend");
		// Each CSV is comma-separated, with fields in double quotes and one row per line;
		// pr_bar.csv fills prenos.pr_bar_kod.
		DataDoCode.izvrsiKod("LOAD DATA LOCAL  INFILE '" + opcArhiva + "pr_nom.csv' INTO TABLE prenos.pr_nom " + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL  INFILE '" + opcArhiva + "pr_cen.csv' INTO TABLE prenos.pr_cen " + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL  INFILE '" + opcArhiva + "pr_bar.csv' INTO TABLE prenos.pr_bar_kod " + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL  INFILE '" + opcArhiva + "pr_grupa.csv' INTO TABLE prenos.pr_grupa " + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL  INFILE '" + opcArhiva + "pr_brend.csv' INTO TABLE prenos.pr_brend " + "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'" + " LINES TERMINATED BY '\\n'");

		// The extracted CSV files are removed once their contents are in the staging tables.
		File file = new File(opcArhiva + "/pr_nom.csv");
		if (file.exists())
			file.delete();
		file = new File(opcArhiva + "/pr_cen.csv");
		if (file.exists())
			file.delete();
		file = new File(opcArhiva + "/pr_bar.csv");
		if (file.exists())
			file.delete();
		file = new File(opcArhiva + "/pr_grupa.csv");
		if (file.exists())
			file.delete();
		file = new File(opcArhiva + "/pr_brend.csv");
		if (file.exists())
			file.delete();

		CursorTableModel pr_nom = DataCollector.vratiKursorZa("select * from prenos.pr_nom", null);
		if (!pr_nom.isEmpty())
		{
			for (int i = 0; i < pr_nom.getRowCount(); i++)
			{
				// The bar shows the share of rows already done, e.g. with 4 rows it moves through
				// 0, 25, 50 and 75 and does not reach 100 inside the loop.
				progressBar.setValue(i * 100 / pr_nom.getRowCount());
				txtUcitavanjeNatpis.setText("Artikli...");

				// The tax ID is found by SIFPOR alone, without a company condition; a missing tax
				// gives 0.
				dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "SIFPOR"));
				CursorTableModel rsporez = findCol("porez", "ID");
				result = !rsporez.isEmpty();
				int porezid = result ? rsporez.getIntAtCol("ID") : 0;

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// KLASA from the package is looked up as a group code within the current company;
				// no match gives grupaid 0.
				dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "KLASA"));
				CursorTableModel rs = findCol("grupa", "ID");
				int grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				// With Opcije.nomenpred the article key also includes the company code taken from
				// the package row.
				if (Opcije.nomenpred)
					dodajUslov("SIFRAP", pr_nom.getIntAtCol(i, "SIFRAP"));
				dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "SIFRA"));
				dodajUpis("BREND", pr_nom.getIntAtCol(i, "BREND"));
				dodajUpis("NAZIV", pr_nom.getStringAtCol(i, "NAZIV"));
				dodajUpis("KOMPAK", pr_nom.getDoubleAtCol(i, "KOMPAK"));
				dodajUpis("POREZID", porezid);
				dodajUpis("GRUPAID", grupaid);
				dodajUpis("JM", pr_nom.getStringAtCol(i, "JM"));
				dodajUpis("BAR_KOD", pr_nom.getStringAtCol(i, "BAR_KOD"));
				dodajUpis("KATBROJ", pr_nom.getStringAtCol(i, "KATBROJ"));
				dodajUpis("FAB_BROJ", pr_nom.getStringAtCol(i, "FAB_BROJ"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);

				// The first failed insert stops the whole import, so later rows and all following
				// tables are left unprocessed.
				result = insertNewTab("nomen");
				if (!result)
				{
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					return;
				}
				// For a found group, the new article's ID is read back and GRUPAID is set with a
				// separate update; without nomenpred only the ID placeholder is used and the
				// company code in the list is not needed.
				if (grupaid != 0)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", pr_nom.getIntAtCol(i, "SIFRA"));
					rs = findCol("nomen", "ID");
					int nomenId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					paramsUpdate.add(nomenId);
					paramsUpdate.add(Procedure.sifra_preduzeca);
					IzmjenaPoljaZaDokument.izmjeniPolje(grupaid, "NOMEN", "GRUPAID", " where ID=? " + (Opcije.nomenpred ? " AND SIFRAP=? " : ""), paramsUpdate);
				}
			}
		}

		CursorTableModel pr_cen = DataCollector.vratiKursorZa("select * from prenos.pr_cen", null);
		if (!pr_cen.isEmpty())
		{
			for (int i = 0; i < pr_cen.getRowCount(); i++)
			{
				progressBar.setValue(i * 100 / pr_cen.getRowCount());
				txtUcitavanjeNatpis.setText("Cjenovnik...");

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// SIFRAS is looked up twice in skla, once for the ID and once for VRSTA_SKLADISTA;
				// an unknown code gives 0 and "".
				dodajUslov("SIFRA", pr_cen.getIntAtCol(i, "SIFRAS"));
				CursorTableModel rsskla = findCol("skla", "ID");
				result = !rsskla.isEmpty();
				int sklaid = result ? rsskla.getIntAtCol("ID") : 0;

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pr_cen.getIntAtCol(i, "SIFRAS"));
				CursorTableModel rsskla1 = findCol("skla", "VRSTA_SKLADISTA");
				String vrstaSkladista = !rsskla1.isEmpty() ? rsskla1.getStringAtCol("VRSTA_SKLADISTA") : "";

				if (Opcije.nomenpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pr_cen.getIntAtCol(i, "SIFRAN"));
				CursorTableModel rsnomen1 = findCol("nomen", "ID");
				int nomenid = !rsnomen1.isEmpty() ? rsnomen1.getIntAtCol("ID") : 0;

				// A price row is keyed by warehouse, article and, when several years are kept, the
				// year from the package.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", pr_cen.getIntAtCol(i, "GODINA"));
				dodajUslov("NOMENID", nomenid);
				dodajUpis("NABCENA", pr_cen.getDoubleAtCol(i, "NABCENA"));
				dodajUpis("PRODCENA", pr_cen.getDoubleAtCol(i, "PRODCENA"));
				dodajUpis("MINZAL", pr_cen.getDoubleAtCol(i, "MINZAL"));
				dodajUpis("MAXZAL", pr_cen.getDoubleAtCol(i, "MAXZAL"));
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);

				// Only when Dodatak.city() holds and the warehouse type is "V" is insertNewTab
				// used; every other case goes through insertTab.
				result = Dodatak.city() && vrstaSkladista.equalsIgnoreCase("V") ? insertNewTab("cenovnik") : insertTab("cenovnik");
				if (!result)
				{
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					return;
				}
			}
		}

		CursorTableModel pr_bar = DataCollector.vratiKursorZa("select * from prenos.pr_bar_kod", null);
		if (!pr_bar.isEmpty())
		{
			for (int i = 0; i < pr_bar.getRowCount(); i++)
			{
				progressBar.setValue(i * 100 / pr_bar.getRowCount());
				txtUcitavanjeNatpis.setText("Barkod...");

				if (Opcije.nomenpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// Barcodes are attached through the article ID resolved from SIFRAN, keyed by
				// article and code, with VRSTA as the stored value.
				dodajUslov("SIFRA", pr_bar.getIntAtCol(i, "SIFRAN"));
				CursorTableModel rs = findCol("nomen", "ID");
				int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				dodajUslov("NOMENID", nomenid);
				dodajUslov("KOD", pr_bar.getStringAtCol(i, "KOD"));
				dodajUpis("VRSTA", pr_bar.getStringAtCol(i, "VRSTA"));

				result = insertTab("bar_kod");
				if (!result)
				{
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					return;
				}
			}
		}

		// The subquery keeps only groups whose code is not yet in grupa, so existing groups are
		// never inserted again.
		CursorTableModel pr_grupa = DataCollector.vratiKursorZa("select * from prenos.pr_grupa where sifra not in (select sifra from grupa)", null);
		if (!pr_grupa.isEmpty())
		{
			for (int i = 0; i < pr_grupa.getRowCount(); i++)
			{
				progressBar.setValue(i * 100 / pr_grupa.getRowCount());
				txtUcitavanjeNatpis.setText("Grupe...");

				if (Opcije.nomenpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", pr_grupa.getIntAtCol(i, "SIFRA"));
				dodajUpis("NAZIV", pr_grupa.getStringAtCol(i, "NAZIV"));
				// SAJTNE is copied only when either picture option is switched on.
				if (Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI) || Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))
					dodajUpis("SAJTNE", pr_grupa.getStringAtCol(i, "SAJTNE"));

				result = insertTab("grupa", false);
				if (!result)
				{
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					return;
				}
			}
		}

		// As with groups, only brand codes missing from brend are read; the brand key has no
		// company condition.
		CursorTableModel pr_brend = DataCollector.vratiKursorZa("select * from prenos.pr_brend where sifra not in (select sifra from brend)", null);
		if (!pr_brend.isEmpty())
		{
			for (int i = 0; i < pr_brend.getRowCount(); i++)
			{
				progressBar.setValue(i * 100 / pr_brend.getRowCount());
				txtUcitavanjeNatpis.setText("Brend...");

				dodajUslov("SIFRA", pr_brend.getIntAtCol(i, "SIFRA"));
				dodajUpis("NAZIV", pr_brend.getStringAtCol(i, "NAZIV"));

				result = insertTab("brend", false);
				if (!result)
				{
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					return;
				}
			}
		}

		// The final caption appears only when every step above has finished without an early
		// return.
		txtUcitavanjeNatpis.setText("Prijem je završen!");
	}
}
